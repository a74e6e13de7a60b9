// Stand-in for the Gism attribution SDK (com.gism.sdk), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.gism.sdk;

public class GismEventBuilder {
    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static class GismEvent {
    }

    public static class RegisterEventBuilder {
        public RegisterEventBuilder isRegisterSuccess(boolean success) { return this; }
        public RegisterEventBuilder registerType(String type) { return this; }
        public GismEvent build() { return new GismEvent(); }
    }

    public static class PayEventBuilder {
        public PayEventBuilder isPaySuccess(boolean success) { return this; }
        public PayEventBuilder payAmount(float amount) { return this; }
        public GismEvent build() { return new GismEvent(); }
    }
}
