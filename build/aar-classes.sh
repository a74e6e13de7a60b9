#!/usr/bin/env bash
# Takes each AAR that Maven resolved (target/aars) apart, as Android's build does: its classes.jar and
# libs/*.jar go to target/classes, and an R class made from its R.txt goes to target/generated-sources/aar-r.
# A library's R fields only need to exist here; its resources are not packaged, so their ids are moved
# out of the app's range (0x7f -> 0x7e).
set -e
cd "$(dirname "$0")/../target"
out=$(pwd)/classes
gen=$(pwd)/generated-sources/aar-r
[ -f "$out/.aars" ] && exit 0
mkdir -p "$out" "$gen"
for f in aars/*.aar; do
    d=aars/x/$(basename "$f" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$(basename "$f")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "../$j")
    done
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        dir="$gen/$(echo "$pkg" | tr . /)"
        mkdir -p "$dir"
        awk -v pkg="$pkg" '
            { kind = $1; type = $2; name = $3; value = $4; for (i = 5; i <= NF; i++) value = value " " $i
              gsub(/0x7f/, "0x7e", value); if (kind == "int[]") { gsub(/[{}]/, "", value); value = "{" value "}" }
              fields[type] = fields[type] "        public static " kind " " name " = " (kind == "int[]" ? "new int[] " : "") value ";\n" }
            END { printf "package %s;\n\npublic final class R {\n", pkg
                  for (t in fields) printf "    public static final class %s {\n%s    }\n", t, fields[t]
                  print "}" }' "$d/R.txt" > "$dir/R.java"
    fi
done
rm -rf "$out/META-INF"
touch "$out/.aars"
