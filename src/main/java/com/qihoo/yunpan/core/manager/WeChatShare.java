/*
 * Wraps the WeChat SDK's IWXAPI to share content from the app. The constructor creates and
 * registers the API handle. The two check methods test whether WeChat is installed and recent
 * enough, and show a toast when it is not. The share methods build a WXMediaMessage, wrap it in a
 * SendMessageToWX.Req and send it. Replies from WeChat come back through handleIntent, and
 * getInstance keeps one shared object in a static field.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
	
    static final int   	THUMB_SIZE 	= 100;
    final String appId 		= "YOUR_WECHAT_APP_ID";
    /**
     * checkApiSupported requires the installed app's reported API level to be at least this value.
     */
    final int	apiVersion	= 553779201;
    
    IWXAPI api;
    Context context;
    
    static WeChatShare instance;
    
    
    /**
     * Creates the shared instance on the first call only, so the Context passed then is kept and
     * later Context arguments are ignored.
     */
    public static WeChatShare getInstance(Context context)
    {
    	if(instance == null)
    	{
    		instance = new WeChatShare(context);
    	}
    	
    	return instance;
    }
    
    public WeChatShare( Context context ) {
    	
        api = WXAPIFactory.createWXAPI( context, appId, true );
        this.context = context;
        api.registerApp( appId );
    }	
    
    
    public boolean checkInstalled()
    {
    	boolean bInstalled = api.isWXAppInstalled(); 
    	
    	if(!bInstalled)
    	{
    		ViewUtils.showToast(context, R.string.not_install_wx);
    	}
    	
    	return bInstalled;
    }
    
    /**
     * Hands WeChat's reply (the intent it opened wxapi.WXEntryActivity with) to the handler.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
    {
    	return api.handleIntent(intent, handler);
    }
    
    public boolean checkApiSupported()
    {
    	boolean bSupported = api.getWXAppSupportAPI() >= apiVersion;
    	
    	if(!bSupported)
    	{
    		ViewUtils.showToast(context, R.string.wx_ver_too_low);
    	}
    	
    	return bSupported;
    }
    
	// 分享文件
    public void shareWebpage( Bitmap bmp, String weburl, String title, String description, boolean bTimeline ) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = weburl;
    	WXMediaMessage msg = new WXMediaMessage( webpage );
    	msg.title = title;
		msg.description = description;
    	// Scales the source to 100x100 and recycles it only when a new bitmap was made, so the
    	// caller must not use bmp after this call; compressThumb then recycles the thumbnail as
    	// well.
    	Bitmap thumbBmp = Bitmap.createScaledBitmap( bmp, THUMB_SIZE, THUMB_SIZE, true );
    	if ( thumbBmp != bmp ) bmp.recycle();
    	// 把缩略图转成字节流， 并设置到发送消息参数中
    	msg.thumbData = compressThumb( thumbBmp, true );
 
    	// 构造一个Req
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond time is concatenated with the title, so for example a time of 12345 and
		// the title "Doc" give "12345Doc".
		req.transaction = String.valueOf( System.currentTimeMillis() + title );
		req.message = msg;
		if(bTimeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
    	// 调用api接口发送数据到微信
    	api.sendReq( req );
    }
 
    // 分享文字
    public void shareText( String text, String title, boolean bTimeline ) {
    	
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

    	// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
    	WXMediaMessage msg = new WXMediaMessage( textObj );
    	msg.title = title;
    	// The description is fixed text, whatever arguments are passed.
    	msg.description = "分享一段文字";
     
    	// 构造一个Req
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = String.valueOf( System.currentTimeMillis() + title );
		req.message = msg;
		if(bTimeline) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
     
		// 调用api接口发送数据到微信
    	api.sendReq(req);
    }
    
    /**
     * 放大/缩小图片到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap input, double destWidth, double destHeight)
    {
      // 输入图片宽度
      float inputWidth = input.getWidth();
      // 输入图片高度
      float inputHeight = input.getHeight();
      Matrix matrix = new Matrix();
      // Each axis is scaled by its target size over its source size, so aspect ratio is not kept.
      // For example, 200x100 scaled to 100x100 gives factors 0.5 and 1.0.
      matrix.postScale((float)destWidth/inputWidth,(float)destHeight/inputHeight);
      return Bitmap.createBitmap(input, 0, 0,(int) inputWidth,(int) inputHeight, matrix, true);
    }
    
    /**
     * 用来把缩略图bmp转成字节流
     */
    byte[] compressThumb( Bitmap bmp, boolean destroy ) {
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality argument has no effect; the bitmap is recycled only
    	// after compress has written every byte to the stream.
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    	if (destroy) bmp.recycle();
    	byte[] result = os.toByteArray();
    	try {
			// Closing a ByteArrayOutputStream has no effect, so the bytes already copied into
			// result are returned either way.
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
}
