/*
 * Resolves resource ids by name against the context's own package, and loads an image from a file
 * path into an ImageView.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

public class MResource {
	
	/**
	 * 根据名字查找ID
	 * @param context
	 * @param type layout/string/id
	 * @param name
	 * @return
	 */
	public static int getIdByName(Context context, String type, String name) {

		// getIdentifier returns 0 when no resource with this name and type exists.
		int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());

		return identifier;
	}
	
	/**
	 * 根据包名.R.类型.名字  获取ID
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getIdByName(Context context, String name) {
		
		// name needs at least three dot-separated parts, with the second used as type and the
		// third as name, so "R.layout.main" resolves layout "main"; fewer parts throw
		// ArrayIndexOutOfBoundsException.
		String[] split = name.split("\\.");
		int identifier = context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
		return identifier;
	}
	
	public final static String DRAWABLE = "drawable";
	public final static String LAYOUT = "layout";
	public final static String ID = "id";

	public static void loadImgFromSDCard(ImageView view, String path) {
		// A null view, an empty path or a missing file leaves the view unchanged; an exception
		// from setImageURI is printed and swallowed.
		if (view != null && !TextUtils.isEmpty(path)) {
			// 判断文件是否存在
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			try {
				view.setImageURI(Uri.fromFile(file));
			} catch (Exception e) {
				System.err.print(e.getMessage());
			}
		}
	}

}
