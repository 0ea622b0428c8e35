/*
 * Posts a single system notification built from a BannerModel. On API 26 and above it first
 * registers a high-importance channel. When the context is MainActivity, tapping the notification
 * opens WebActivity with the model's action value as its url.
 */
package com.garletix.lianfirecontrol.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.MainActivity;
import com.garletix.lianfirecontrol.activity.WebActivity;
import com.garletix.lianfirecontrol.bean.recode.BannerModel;

public class NotifyUtils {
	
	/**
	 * Used as the channel id. The channel name is derived from it.
	 */
	public static final String notificationId = "com.xh.hdrm";
	public static final String notificationName = notificationId + ".notice";
	
	/**
	 * 创建Notifytion
	 * @param context
	 * @param bean
	 */
	public static void createNotifition(Context context, BannerModel bean) {
		if(bean == null){
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 on, a notification must name a registered channel. The channel is created
		// here and the builder is tied to it in getNotification.
		if(Build.VERSION.SDK_INT >= 26){
			NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
			nm.createNotificationChannel(channel);
		}
		// Id 1 is fixed, so each call replaces the notification posted before it instead of adding
		// another.
		nm.notify(1, getNotification(context, bean));
	}
	
	public static Notification getNotification(Context context, BannerModel bean) {  
        // An empty title or subtitle falls back to built-in default texts.
        String title = !StringUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "智能运维";
        String content = !StringUtils.isEmpty(bean.getViceTitle()) ? bean.getViceTitle() : "智能运维正在运行...";
        Notification.Builder builder = new Notification.Builder(context)//获取Builder对象
                .setSmallIcon(R.mipmap.app_icon)//设置小图标
                .setContentTitle(title)//设置标题
                .setContentText(content);//设置内容
        if(Build.VERSION.SDK_INT >= 26){
	        builder.setChannelId(notificationId);
        }
        // Only a MainActivity context gets a tap action. From any other context the notification
        // is built without a content intent.
        if(context instanceof MainActivity){
        	Intent intent = new Intent(context, WebActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("url", bean.getActionValue());
	        intent.putExtras(bundle);
	        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and
	        // overwrites its extras. A tap therefore opens the url of the most recent
	        // notification.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);					        
	        builder.setContentIntent(pendingIntent);
        }
        return builder.build(); //执行了build方法后会获取Notification对象
   } 
}
