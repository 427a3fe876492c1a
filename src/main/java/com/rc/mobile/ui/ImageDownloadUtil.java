/*
 * Loads an image by URL into an ImageView as its bitmap or into a Button as its background. It
 * caches each image as a local file under Setting.IMAGESAVEPATH, named by the MD5 of the URL. A
 * cached file is decoded and shown at once; otherwise HttpUtil downloads it to that path and the
 * callback decodes and shows it. In both paths the bitmap is applied only if the view's tag still
 * equals the given tag, so a view rebound to another item in the meantime is left alone.
 */
package com.rc.mobile.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.rc.mobile.ixiyi.global.Setting;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

public class ImageDownloadUtil
{
    public void downloadImage(final ImageView imageView, final String tag, final String imageurl)
    {
        // A null or empty URL returns without touching the view.
        if (imageurl == null || imageurl.length() == 0)
        {
            return;
        }
        // 计算保存路径
        String imagepath = Setting.IMAGESAVEPATH + Md5Util.getMD5(imageurl);
        // The same URL always maps to the same file name, so a second request reads the file saved
        // by the first download.
        Bitmap bit = MobileUtil.loadBitmapByPath(imagepath);
        if (bit != null)
        {
            if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(tag)){
                imageView.setImageBitmap(bit);
            }
            return;
        }
        else
        {
            // The download saves straight to imagepath, so the next call for this URL takes the
            // cached branch.
            HttpUtil.DownloadSourceFile(imageurl, null, tag, imagepath, new HttpUtil.HttpSourceFileListener()
            {
                @Override
                public void onOver(String id, String localPath)
                {
                    Bitmap bitTemp = MobileUtil.loadBitmapByPath(localPath);
                    if (bitTemp != null)
                    {
                        // The tag is checked again here because the view may have been rebound
                        // while the download ran.
                        if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(tag))
                        {
                            imageView.setImageBitmap(bitTemp);
                        }
                    }

                }

                // Failures are ignored, and the view keeps whatever it showed before.
                @Override
                public void onError(Throwable error, String id, String localPath)
                {
                }
            });
        }
    }
    
    
    
    /**
     * Follows the same cache-then-download flow as the ImageView overload, but wraps the bitmap in
     * a BitmapDrawable and sets it as the button background.
     */
    public void downloadImage(final Button imageView, final String tag, final String imageurl)
    {
        // 计算保存路径
        String imagepath = Setting.IMAGESAVEPATH + Md5Util.getMD5(imageurl);
        Bitmap bit = MobileUtil.loadBitmapByPath(imagepath);
        if (bit != null)
        {
            if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(tag)){
                BitmapDrawable bd = new BitmapDrawable(bit); 
                imageView.setBackgroundDrawable(bd);
            }
            return;
        }
        else
        {
            HttpUtil.DownloadSourceFile(imageurl, null, tag, imagepath, new HttpUtil.HttpSourceFileListener()
            {
                @Override
                public void onOver(String id, String localPath)
                {
                    Bitmap bitTemp = MobileUtil.loadBitmapByPath(localPath);
                    if (bitTemp != null)
                    {
                        // The tag is rechecked after the download, as in the ImageView overload.
                        if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(tag))
                        {
                            BitmapDrawable bd = new BitmapDrawable(bitTemp); 
                            imageView.setBackgroundDrawable(bd);
                        }
                    }

                }

                @Override
                public void onError(Throwable error, String id, String localPath)
                {
                }
            });
        }
    }
}
