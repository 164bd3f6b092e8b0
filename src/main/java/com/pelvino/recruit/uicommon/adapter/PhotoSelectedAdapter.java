/*
 * Shows selected images as a list in which position 0 is always a take-photo tile and never that
 * item's image. Every other position loads the file at the item's path as a Fresco thumbnail, or a
 * default image when no file exists there. Taps on image tiles go to the listener set through
 * setOnItemClickListener, which is read at click time.
 */
package com.pelvino.recruit.uicommon.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.ImageItem;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.utils.FileUtils;
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;

import java.io.File;
import java.util.List;

public class PhotoSelectedAdapter extends RecycleViewAdapter<ImageItem> {
 public PhotoSelectedAdapter(Context context, List<ImageItem> data) {
   super(data,context,R.layout.view_photo_list_item);
 }

 @Override
 protected void HelperBindData(final HelperViewHolder holder, final int position, final ImageItem item) {
  SimpleDraweeView imageView=holder.getView(R.id.iv_photo_list_item);
  // The take-photo tile loads its icon into the image view but then hides that view, so only the
  // text, camera icon and dark background show.
  if (position == 0) {
   Uri newURI = FileUtils.getUriByResId(R.mipmap.app_take_photo_icon);
   FrescoUtils.showThumb(newURI,imageView);
   imageView.setVisibility(View.GONE);
   holder.getView(R.id.tv_take_photo).setVisibility(View.VISIBLE);
   holder.getView(R.id.iv_camera_icon).setVisibility(View.VISIBLE);
   holder.getView(R.id.rl_photo_item_root_layout).setBackgroundColor(mContext.getResources().getColor(R.color.app_take_photo_bg_color_dark));
  } else {
   // A recycled take-photo tile gets its photo view and plain background back.
   imageView.setVisibility(View.VISIBLE);
   // Clearing the background undoes the dark colour a recycled take-photo tile may still carry.
   holder.getView(R.id.rl_photo_item_root_layout).setBackground(null);
   holder.getView(R.id.tv_take_photo).setVisibility(View.GONE);
   holder.getView(R.id.iv_camera_icon).setVisibility(View.GONE);
   // item.path must not be null, because new File(null) throws NullPointerException.
   File image = new File(item.path);
   if (image.exists()) {
    Log.e("TAG",item.path);
    Uri uri = Uri.fromFile(image);
    FrescoUtils.showThumb(uri,imageView);

   } else {
    Uri newURI = FileUtils.getUriByResId(R.mipmap.default_image);
    FrescoUtils.showThumb(newURI,imageView);
   }
  }
  // A new listener replaces the old one on each bind, so a recycled view reports the position and
  // item of its latest bind.
  holder.getView(R.id.iv_photo_list_item).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Taps on the take-photo tile are dropped here, and with no listener set every tap does
    // nothing.
    if (position != 0) {
     if (listener != null) {
      listener.onClick(position, item);
     }
    }
   }
  });

 }
 private OnItemClickListener listener;

 public void setOnItemClickListener(OnItemClickListener listener) {
  this.listener = listener;
 }

 public interface OnItemClickListener {
  void onClick(int position, ImageItem photo);
 }
}
