/*
 * An ImageView that loads a picture from a URL on a background thread and scales it down to the
 * view's size. It can keep the bytes in the app cache directory, under the URL's last path
 * segment, and can draw itself clipped to a circle. setImageURL stores the URL and picks
 * useCacheImage, which decodes the cached file or falls back to the network, or useNetWorkImage.
 * Both paths report through the handler, which sets the bitmap or a fallback drawable. The public
 * flags isUseCache and isCircle must be set before setImageURL and before drawing. onMeasure
 * forces a square and sets mRadius, which onDraw uses.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyImageView extends ImageView {

    /**
     * 图片加载成功
     */
    public static final int GET_DATA_SUCCESS = 1;
    /**
     * 网络连接失败
     */
    public static final int NETWORK_ERROR = 2;
    /**
     * 服务器异常
     */
    public static final int SERVER_ERROR = 3;

    /**
     * 图片的URL地址
     */
    private String imagePath;

    /**
     * 是否使用缓存
     */
    public boolean isUseCache = false;

    private Paint mPaint;

    /**
     * Half the square side computed in onMeasure, used as both the centre and the radius of the
     * circle.
     */
    private int mRadius;

    private float mScale;

    public boolean isCircle = false;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     *  Drawable转换成Bitmap
     * @param drawable	drawable对象
     * @return			返回bitmap对象
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives its bitmap directly. Any other drawable is painted at its
        // intrinsic size; null, or a drawable with no positive intrinsic size, returns null, which
        // onDraw treats as nothing to clip.
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable)drawable).getBitmap();
        }
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A circle of radius mRadius is centred at (mRadius, mRadius), which is the view's centre
        // because onMeasure made the view square. The shader scale makes the bitmap's shorter side
        // span the diameter: radius 50 with a 200×300 bitmap gives 100/200 = 0.5. CLAMP repeats
        // the edge pixels wherever the bitmap falls short of the circle.
        if(isCircle) {
            mPaint = new Paint();
            // 获取当前Drawable
            Drawable mDrawable = this.getDrawable();

            Bitmap mBitmap = drawableToBitmap(mDrawable);
            if (mBitmap == null) {
                super.onDraw(canvas);
                return;
            }
            //创建BitmapShader对象
            BitmapShader mBitmapShader = new BitmapShader(mBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 计算缩放比例
            mScale = (mRadius * 2f)
                    / Math.min(mBitmap.getHeight(), mBitmap.getWidth());
            // 文档解释：用于变换BitmapShader
            Matrix matrix = new Matrix();
            //设置缩放比例
            matrix.setScale(mScale, mScale);
            //设置变换矩阵
            mBitmapShader.setLocalMatrix(matrix);
            // 文档解释：设置画笔渲染器
            mPaint.setShader(mBitmapShader);

            //绘制圆形
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

        }else{
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取宽高的最小值
        int mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // 文档解释：设置组件半径
        mRadius = mWidth / 2;

        // 文档解释：设置组件最终宽高
        setMeasuredDimension(mWidth, mWidth);
    }


    /**
     *
     * 设置ImageView加载的网络图片的Url地址
     *
     */
    public void setImageURL(String url) {
        // imagePath is also read by any running download to tell whether its result is still
        // wanted.
        this.imagePath = url;

        if (isUseCache) {
            // 使用缓存图片
            useCacheImage();
        } else {
            // 使用网络图片
            useNetWorkImage();
        }
    }
    /**
     *
     * 设置ImageView加载的网络图片的Url地址
     *
     */
    public void setImageURL(String url,MyImageView listView) {
        this.imagePath = url;

        if (isUseCache) {
            // 使用缓存图片
            useCacheImage();
        } else {
            // 使用网络图片
            listView.findViewWithTag(url);
            useNetWorkImage();
        }
    }

    /**
     * 使用网络图片
     */
    public void useNetWorkImage() {

        // Captures the URL requested now; the worker compares it with imagePath, which a later
        // setImageURL may have changed.
        final String path = imagePath;
        new Thread() {
            public void run() {

                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    // A connect timeout surfaces as an IOException and leads to NETWORK_ERROR.
                    conn.setConnectTimeout(10 * 1000);
                    int code = conn.getResponseCode();
                    // Any status other than 200 sends SERVER_ERROR.
                    if (code == 200) {

                        InputStream stream = conn.getInputStream();
                        Bitmap bitmap = null;
                        // With caching, the stream is buffered into bytes because it can be read
                        // only once, and the bytes are needed both to decode and to write the
                        // file.
                        if (isUseCache) {
                            // 将网络图片流转换成Byte数组流
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            byte[] b = new byte[1024];
                            int len;
                            while ((len = stream.read(b)) > -1) {
                                os.write(b, 0, len);
                            }
                            os.flush();
                            bitmap = getCompressBitmap(new ByteArrayInputStream(os.toByteArray()));
                            // Written only if the URL is unchanged, because cacheImage names the
                            // file from the current imagePath and would otherwise store these
                            // bytes under the newer URL's name.
                            if (path.equals(imagePath)) {
                                cacheImage(new ByteArrayInputStream(os.toByteArray()));
                            }
                        } else {
                            bitmap = getCompressBitmap(stream);
                        }
                        // Results for a URL that has since been replaced are dropped, so a slow
                        // old download cannot overwrite a newer image.
                        if (path.equals(imagePath)) {
                            Message msg = Message.obtain();
                            msg.obj = bitmap;
                            msg.what = GET_DATA_SUCCESS;
                            handler.sendMessage(msg);
                        }

                        stream.close();
                    } else {
                        /**
                         * 返回码 404代表文件没找到
                         *
                         *  500 服务器异常
                         */
                        handler.sendEmptyMessage(SERVER_ERROR);
                    }
                } catch (IOException e) {
                    /**
                     * 网络连接异常
                     */
                    e.printStackTrace();
                    // MalformedURLException and connection failures are IOExceptions, so they land
                    // here and show the fallback drawable.
                    handler.sendEmptyMessage(NETWORK_ERROR);
                }
            }

        }.start();
    }

    /**
     * Created in a field initializer, so it binds to the thread that constructs the view; worker
     * results therefore reach setImageBitmap on that thread. Both error codes show the "xfcs"
     * drawable, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case GET_DATA_SUCCESS:
                    Bitmap bitmap = (Bitmap)msg.obj;

                    setImageBitmap(bitmap);
                    break;
                case NETWORK_ERROR:
                    Log.e("MyImageView1", "网络连接失败");
                    setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(),"xfcs")));

                    break;
                case SERVER_ERROR:
                    Log.e("MyImageView2", "网络连接失败");
                    setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(),"xfcs")));

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 使用缓存中的图片
     */
    public void useCacheImage() {

        // A missing file has length 0, so missing and empty cache files both fall through to the
        // network.
        File file = new File(getContext().getCacheDir(), getURLPath());

        if (file.length() > 0) {
            // 加载本地的缓存图片
            try {
                // This decode runs on the caller's thread; only the delivery of the result goes
                // through the handler.
                Bitmap bitmap = getCompressBitmap(new FileInputStream(file));
                /**
                 * 把获取的bitmap显示到 imageView组建中
                 */

                Message msg = Message.obtain();
                msg.obj = bitmap;
                msg.what = GET_DATA_SUCCESS;
                handler.sendMessage(msg);

                Log.e("MyImageView", "使用缓存图片");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {

            useNetWorkImage();

            Log.e("MyImageView", "使用网络图片");

        }
    }

    /**
     * 缓存图片流到文件中
     *
     */
    public void cacheImage(InputStream stream) {

        try {
            // The file is named by getURLPath, and opening it this way replaces any earlier
            // content of the same name.
            File file = new File(getContext().getCacheDir(), getURLPath());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // 将流的信息写入到文件中
            byte[] b = new byte[1024];
            int len = -1;
            while ((len = stream.read(b)) != -1) {
                fileOutputStream.write(b, 0, len);

            }
            fileOutputStream.close();

            Log.e("MyImageView", "缓存成功");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MyImageView", "缓存失败");

        }
    }

    /**
     * 从URL地址中提取文件名称并返回
     *
     */
    public String getURLPath() {
        StringBuilder builder = new StringBuilder();
        // 根据 "/" 将URL地址切割

        String[] newStr = imagePath.split("\\/");
        // 取切割后的最后一行,并添加到Builder中
        builder.append(newStr[newStr.length - 1]);
        Log.e("MyImageView", "文件名：" + builder.toString());
        return builder.toString();
    }

    /**
     * 按压缩比例加载图片
     *
     */
    public Bitmap getCompressBitmap(InputStream stream) {

        // 将网络图片流转换成Byte数组流
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The whole stream is read into memory first because the image must be decoded twice: once
        // for its size, once for its pixels.
        byte[] b = new byte[1024];
        int len;
        try {
            while ((len = stream.read(b)) > -1) {
                os.write(b, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 获取流相关的对象
        ByteArrayInputStream boundStream = new ByteArrayInputStream(
                os.toByteArray());
        ByteArrayInputStream compressStream = new ByteArrayInputStream(
                os.toByteArray());

        // 获取Bitmap相关属性
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and it
        // consumes boundStream, hence the second stream.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundStream, null, opts);

        // 压缩Bitmap
        opts.inSampleSize = getInSampleSize(opts);

        // 将BitmapOptions的inJustDecodeBounds属性再次设置成false
        opts.inJustDecodeBounds = false;

        // 准备加载压缩后的Bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(compressStream, null, opts);

        return bitmap;

    }

    /**
     * 取得定义缩放大小
     *
     */
    public int getInSampleSize(BitmapFactory.Options opts) {
        // 获取ImageView组件的实际宽高
        int imageViewWidth = realImageViewWith();
        int imageViewHeight = realImageViewHeight();

        int outWidth = opts.outWidth;
        Log.e("网络图片实际的宽度", String.valueOf(outWidth));
        int outHeight = opts.outHeight;
        Log.e("网络图片实际的高度", String.valueOf(outHeight));

        int inSampleSize = 1;

        // Downsampling happens only if either side exceeds the view. A 1200×800 image in a 300×300
        // view gives 1200/300 = 4 and 800/300 = 2 in integer division, so the sample size is 4. An
        // image that fits keeps the value 1.
        if (outWidth > imageViewWidth || outHeight > imageViewHeight) {

            int widthRadio = Math.round(outWidth / imageViewWidth);
            int heightRadio = Math.round(outHeight / imageViewHeight);

            inSampleSize = widthRadio > heightRadio ? widthRadio : heightRadio;
        }

        Log.e("压缩比率", String.valueOf(inSampleSize));
        return inSampleSize;
    }

    /**
     * 获取ImageView的实际宽度
     *
     */
    public int realImageViewWith() {
        // Width falls back in order: laid-out width, then a positive layout-params width
        // (MATCH_PARENT and WRAP_CONTENT are negative, so they are skipped), then the max width,
        // then the screen width.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = getWidth();

        if (width <= 0) {
            width = params.width;
        }

        if (width <= 0) {
            width = getMaxWidth();
        }

        if (width <= 0) {
            width = metrics.widthPixels;
        }

        Log.e("ImageView实际的宽度", String.valueOf(width));
        return width;
    }

    /**
     * 获取ImageView组件的实际高度
     *
     */
    public int realImageViewHeight() {

        // Same fallback order as the width: laid-out height, positive layout-params height, max
        // height, then screen height.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = getLayoutParams();
        int height = getHeight();

        if (height <= 0) {
            height = params.height;
        }

        if (height <= 0) {
            height = getMaxHeight();
        }

        if (height <= 0) {
            height = metrics.heightPixels;
        }
        Log.e("ImageView实际的高度", String.valueOf(height));

        return height;
    }
}
