// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, not served by Maven): picks an image through
// the camera or gallery intent, crops it to the requested size, compresses it and reports the files.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops with no user step: withOwnCrop is ignored and the centre is cut automatically, whereas the
 * library opens a crop screen where the user chooses the area.
 */
public class TakePhotoImpl implements TakePhoto {
    static final int RC_PICK_FROM_CAPTURE_CROP = 1002;
    static final int RC_PICK_FROM_GALLERY_CROP = 1007;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // No EXTRA_OUTPUT is put on the capture intent, so the camera may hand back only its small
        // "data" thumbnail, which crop then scales up; the library has the camera write the full
        // photo to a file.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_PICK_FROM_CAPTURE_CROP);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_FROM_GALLERY_CROP);
    }

    /**
     * showCompressDialog is ignored here, while the library shows a progress dialog during
     * compression when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_CAPTURE_CROP && requestCode != RC_PICK_FROM_GALLERY_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image = new TImage(outPutUri.getPath());
        try {
            Bitmap source = readPicked(data);
            if (source == null) {
                listener.takeFail(TResult.of(null), "没有获取到照片");
                return;
            }
            Bitmap cropped = crop(source);
            write(cropped, new File(image.getOriginalPath()), 100);
            image.setCompressPath(compressConfig == null ? image.getOriginalPath() : compress(cropped, image.getOriginalPath()));
        } catch (IOException e) {
            listener.takeFail(TResult.of(image), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** The camera hands back either a content Uri or a "data" thumbnail; the gallery a content Uri. */
    private Bitmap readPicked(Intent data) throws IOException {
        if (data == null) return null;
        if (data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                return BitmapFactory.decodeStream(in);
            }
        }
        Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
        return thumb instanceof Bitmap ? (Bitmap) thumb : null;
    }

    /** Cuts the centre to the aspect of outputX:outputY and scales it to that size. */
    private Bitmap crop(Bitmap source) {
        int outX = cropOptions == null ? 0 : cropOptions.getOutputX();
        int outY = cropOptions == null ? 0 : cropOptions.getOutputY();
        if (outX <= 0 || outY <= 0) return source;
        int w = source.getWidth(), h = source.getHeight();
        int cw = Math.min(w, h * outX / outY), ch = Math.min(h, w * outY / outX);
        Bitmap centre = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        return Bitmap.createScaledBitmap(centre, outX, outY, true);
    }

    /** Scales down to maxPixel on the longer side, then lowers the JPEG quality until maxSize is met. */
    private String compress(Bitmap bitmap, String originalPath) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File original = new File(originalPath);
        File target = compressConfig.isEnableReserveRaw()
                ? new File(original.getParentFile(), "compress_" + original.getName()) : original;
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target.getPath();
    }

    private void write(Bitmap bitmap, File file, int quality) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        }
    }
}
