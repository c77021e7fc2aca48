/*
 * Hosts one ImageView placed absolutely at the position and size given by a cell image model. The
 * model's integer scale code is mapped to an ImageView.ScaleType, and unknown codes fall back to
 * FIT_XY. Paths starting with "http" are loaded through the activity's image worker; other paths
 * are decoded locally through Utils.getSrc, with "res/image/" prefixed unless they already start
 * with "res". cellImageOnclick attaches a click handler that reports the row position and the
 * model id to the activity.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellImageModel;
import com.LansaLix.utils.Utils;

public class MYUICellImageView extends AbsoluteLayout {

    private ImageView mImageView;
    private MYCellImageModel mCellImageModel;

    private MLinkBaseActivity mlctx;
    private  MYUIPullListView mUiPullListView;

    /**
     * Codes compared against the model's scaleType in init.
     */
    private static final int CENTER = 0;
    private static final int CENTER_CROP = 1;
    private static final int CENTER_INSIDE = 2;
    private static final int FIT_CENTER = 3;
    private static final int FIT_END = 4;
    private static final int FIT_START = 5;
    private static final int FIT_XY = 6;
    private static final int MATRIX = 7;
    /*构造函数
     */
    public MYUICellImageView(MYUIPullListView mUiPullListView,MYCellImageModel cellImageModel,MLinkBaseActivity ctx) {
        super(mUiPullListView.getContext());
        this.mUiPullListView = mUiPullListView;
        mlctx = ctx;
        this.mCellImageModel = cellImageModel;
        init();
    }

    /*
     * 初始化，在构造函数中被调用
     */
    private void init(){

        mImageView = new ImageView(this.getContext());
        // Width, height, x and y all come from the model, so the model must be set before init
        // runs.
        mImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(mCellImageModel.width, mCellImageModel.height,mCellImageModel.x,mCellImageModel.y));
        switch(mCellImageModel.scaleType){
            case CENTER:
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case CENTER_CROP:
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CENTER_INSIDE:
                mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case FIT_CENTER:
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case FIT_END:
                mImageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case FIT_START:
                mImageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case FIT_XY:
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case MATRIX:
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                break;
            default:
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
        this.addView(mImageView);
    }

    /*图片点击事件
     */
    public void cellImageOnclick(final int mHashcode,final int position){
        // Each call replaces the previous listener. The position is captured at call time, so the
        // method must be called again when the cell is bound to another row.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mlctx.callback(mUiPullListView,MYUIPullListView.RECode_onCellSel,new Object[]{position,mCellImageModel.id});
            }
        });
    }

    //设置图片

    /*设置小图标的图片 （是否需要设置默认）
     */
    public void setImagePath(String image_path){
        // A null or empty path leaves the current image unchanged.
        if(image_path == null || "".equals(image_path)){
            return ;
        }

        if(image_path.startsWith("http")){	//网络图片

            mlctx.mImageWorker.loadBitmap(image_path, mImageView, mCellImageModel.defaultImg);
        }else{

            String path = image_path;
            // A path such as "icon.png" becomes "res/image/icon.png"; a path already starting with
            // "res" is used as it is.
            if(!path.startsWith("res")){
                path = "res/image/"+path;
            }

            mImageView.setImageBitmap(Utils.getSrc(path,mlctx));
        }
    }

    /*设置小图标的图片 （是否需要更改默认图片）
     */
    public void setImagePath(String image_path,String image_defaultPath){
        String defaultSrc = image_defaultPath;

        // The default image gets the same prefix rule; a null or empty default is passed through
        // unchanged.
        if(image_defaultPath!=null && !"".equals(image_defaultPath) && !image_defaultPath.startsWith("res")){
            defaultSrc = "res/image/"+image_defaultPath;
        }

        // Unlike the one-argument overload, image_path must be non-null here, because startsWith
        // is called on it directly.
        if(image_path.startsWith("http")){

            mlctx.mImageWorker.loadBitmap(image_path, mImageView, defaultSrc);
        }else{

            String path = image_path;
            if(!path.startsWith("res")){
                path = "res/image/"+path;
            }

            mImageView.setImageBitmap(Utils.getSrc(path,mlctx));
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType){
        this.mImageView.setScaleType(scaleType);
    }
}
