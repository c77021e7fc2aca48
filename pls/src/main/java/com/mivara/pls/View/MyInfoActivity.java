/*
 * Shows the user's profile and edits it field by field. At start, loadProfile reads each value
 * through App.getValue and fills the bound text views. Text fields are edited in ChangeActivity,
 * and onActivityResult maps the returned result code to a field and a modify call. Sex and grade
 * come from option dialogs, the area from a picker fed by an area list fetched on first use, and
 * the avatar from the camera or gallery through the TakePhoto base class. Each modify method runs
 * after its field holds the new value; on success handleResult copies that field, not the reply,
 * into the view and into App storage.
 */
package com.mivara.pls.View;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.bean.Area;
import com.mivara.pls.bean.AreaList;
import com.mivara.pls.bean.Photo;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.listener.AreaSelectedListener;
import com.mivara.pls.util.CircleGlideTransform;
import com.mivara.pls.weight.AreaPickerDialog;
import com.mivara.pls.weight.OnOptionSelectedListener;
import com.mivara.pls.weight.OptionDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends TakePhotoActivity
        implements OnOptionSelectedListener, View.OnClickListener {
    /**
     * Intent extra key under which each text field's display title is passed to ChangeActivity.
     */
    public static final String EXTRA_MESSAGE = "com.mivara.pls.MESSAGE";
    /**
     * Set to this in onCreate; used for the ApiRequest wrappers and the privacy-page intent.
     */
    private Context context;


    public Unbinder unbinder;


    @BindView(R.id.imageView1)
    ImageView faceIv;
    @BindView(R.id.nikenameTv)
    TextView nikenameTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.mailTv)
    TextView mailTv;
    @BindView(R.id.SchoolTv)
    TextView SchoolTv;
    @BindView(R.id.gradeTv)
    TextView gradesTv;
    @BindView(R.id.collegeTv)
    TextView collegeTv;
    /**
     * Bound to the layout id tellphoneTv, not phoneTv.
     */
    @BindView(R.id.tellphoneTv)
    TextView phoneTv;
    @BindView(R.id.areaTv)
    TextView areaTv;


    /**
     * Built on first use in showPhotoDialog; the nextBtn, takeRl and xcRl click cases dismiss it,
     * so those views are reachable only once it exists.
     */
    private Dialog photoDialog;
    private OptionDialog sexDialog;
    private OptionDialog gradeDialog;
    /**
     * Created once in showAreaDialog from areaList and reused for every later tap.
     */
    private AreaPickerDialog areaDialog;
    /**
     * Found by findViewById in initDialogs rather than bound, so it stays outside the unbinder's
     * reach.
     */
    private TextView nameTv;


    /**
     * Loaded from App storage in loadProfile, then overwritten with the pending value just before
     * each modify request; handleResult reads these fields back when the request succeeds.
     */
    private String photoUrl = "";
    private String nickname = "";
    private String sex = "";
    private String placeholder = "";
    private String email = "";
    private String school = "";
    private String grade = "";
    private String targetCollege = "";
    private String phone = "";
    /**
     * Read only in loadProfile, where the two names are joined with no separator for areaTv.
     */
    private String areaName, area2Name;
    /**
     * Option texts shown by the two option dialogs; their listeners compare the chosen text
     * against these same literals.
     */
    private String[] sexOptions = {"男", "女"};
    private String[] gradeOptions = {"高一", "高二", "高三", "其他"};
    /**
     * Stays null until requestAreas succeeds; the area click uses this to choose between fetching
     * and showing the picker.
     */
    private AreaList areaList;
    /**
     * Set together by areaSelectedListener before modifyArea runs, and read again by handleResult
     * to show and store names and ids.
     */
    private Area selectedArea;
    private Area selectedArea2;

    /**
     * cameraRequestCode is the code passed to requestPermissions when the camera permission is
     * missing.
     */
    private final int cameraRequestCode = 1000;
    private final int galleryRequestCode = 1001;
    private final int cropRequestCode = 1002;
    private final int fileRequestCode = 1003;


    @BindView(R.id.backIv)
    ImageView backIv;

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the base class finishes teardown; later callbacks
        // that touch those fields would see null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every required
        // id in it and fails if one is absent.
        setContentView(getLayoutId());
        context = this;
        unbinder = ButterKnife.bind(this);

        PushAgent.getInstance(this).onAppStart();


        // initDialogs must run before loadProfile, because it looks up nameTv, which loadProfile
        // writes the nickname into.
        initDialogs();
        initListeners();
        loadProfile();
    }

    /**
     * Protected so a subclass can supply another layout; that layout must still contain every id
     * bound above and nameTv.
     */
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * Each option dialog gets its own listener. The listener maps the chosen text to the same
     * string, or to "" if nothing matches, stores it in the field, then sends it. For example,
     * picking "高二" sets grade to "高二" and calls modifyGrade("高二").
     */
    protected void initDialogs() {
        sexDialog = new OptionDialog(this, R.style.dialog,
                Arrays.asList(sexOptions), new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, String option) {
                String sex = "";
                if (option.equals("男")) {
                    sex = "男";
                } else if (option.equals("女")) {
                    sex = "女";
                }
                MyInfoActivity.this.sex = sex;

                modifySex(sex);
            }
        });

        gradeDialog = new OptionDialog(this, R.style.dialog,
                Arrays.asList(gradeOptions), new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, String option) {
                String grade = "";
                if (option.equals("高一")) {
                    grade = "高一";
                } else if (option.equals("高二")) {
                    grade = "高二";
                } else if (option.equals("高三")) {
                    grade = "高三";
                } else if (option.equals("其他")) {
                    grade = "其他";
                }
                MyInfoActivity.this.grade = grade;

                modifyGrade(grade);
            }
        });

        nameTv = (TextView) findViewById(R.id.nameTv);
    }

    protected void initListeners() {
        this.backIv.setOnClickListener(this);
    }

    /**
     * Calls equals on every value except the two area names, so each of those keys must yield a
     * non-null string. An empty value leaves the layout's own text in that view.
     */
    protected void loadProfile() {
        nickname = App.getValue("nickname");
        photoUrl = App.getValue("photo");
        sex = App.getValue("sex");
        email = App.getValue("email");
        school = App.getValue("school");
        grade = App.getValue("grade");
        targetCollege = App.getValue("target_college");
        phone = App.getValue("phone");
        areaName = App.getValue("area");
        area2Name = App.getValue("area2");


        if (!nickname.equals("")) {
            nameTv.setText(nickname);
            nikenameTv.setText(nickname);
        }
        if (!photoUrl.equals("")) {
            loadAvatar(photoUrl, faceIv);
        }
        if (!sex.equals("")) {
            sexTv.setText(sex);
        }
        if (!email.equals("")) {
            mailTv.setText(email);
        }
        if (!school.equals("")) {
            SchoolTv.setText(school);
        }
        if (!grade.equals("")) {
            gradesTv.setText(grade);
        }
        if (!targetCollege.equals("")) {
            collegeTv.setText(targetCollege);
        }
        if (!phone.equals("")) {
            phoneTv.setText(phone);
        }
        // Set even when empty. Java string concatenation would show "null" for a missing area
        // name.
        areaTv.setText(areaName + area2Name);
    }

    /**
     * Required by the OnOptionSelectedListener interface; the sex and grade dialogs use their own
     * anonymous listeners instead.
     */
    @Override
    public void onOptionSelected(int index, String option) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // One ChangeActivity intent is built for every click, but only the text-field cases fill
        // and start it. Each case passes the current text as "value", the storage key as "id", a
        // title, and a resultCode: 1 nickname, 2 school, 3 email, 4 target college, 5 phone. These
        // match the switch in onActivityResult.
        Intent intent = new Intent(this, ChangeActivity.class);
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.nameLl:
                intent.putExtra("value", nameTv.getText());
                intent.putExtra("id", "nickname");
                intent.putExtra("resultCode", 1);
                intent.putExtra(EXTRA_MESSAGE, "昵称");
                // Every text edit uses request code 1, which onActivityResult checks; the field is
                // told apart by the result code, not the request code.
                startActivityForResult(intent, 1);
                break;
            case R.id.sexLl:
                sexDialog.show();
                break;
            case R.id.mailLl:
                intent.putExtra("id", "email");
                intent.putExtra("resultCode", 3);
                intent.putExtra("value", mailTv.getText());
                intent.putExtra(EXTRA_MESSAGE, "邮箱");
                startActivityForResult(intent, 1);
                break;
            case R.id.schoolLl:
                intent.putExtra("id", "school");
                intent.putExtra("resultCode", 2);
                intent.putExtra("value", SchoolTv.getText());
                intent.putExtra(EXTRA_MESSAGE, "学校");
                startActivityForResult(intent, 1);
                break;
            case R.id.gradeLl:
                gradeDialog.show();
                break;
            case R.id.collegeLl:
                intent.putExtra("id", "target_college");
                intent.putExtra("resultCode", 4);
                intent.putExtra("value", collegeTv.getText());
                intent.putExtra(EXTRA_MESSAGE, "目标学院");
                startActivityForResult(intent, 1);
                break;
            case R.id.phoneLl:
                intent.putExtra("id", "phone");
                intent.putExtra("resultCode", 5);
                intent.putExtra("value", phoneTv.getText());
                intent.putExtra(EXTRA_MESSAGE, "手机号码");
                startActivityForResult(intent, 1);
                break;
            case R.id.privacyTv:
                openPrivacyPolicy();
                break;
            case R.id.areaLl:
                // The first tap only fetches the areas and returns; handleResult opens the picker
                // when they arrive, so later taps go straight to showAreaDialog.
                if (areaList == null) {
                    requestAreas();
                    return;
                }
                showAreaDialog();
                break;

            case R.id.faceLl:
                showPhotoDialog();
                break;

            case R.id.nextBtn:
                photoDialog.dismiss();
                break;

            // Both photo choices share setup: close the dialog and build a timestamped .jpg path
            // under /temp on external storage, creating the folder if needed. Compression is
            // enabled on the TakePhoto instance before branching on which view was tapped.
            case R.id.xcRl:
            case R.id.takeRl:
                photoDialog.dismiss();
                com.jph.takephoto.app.TakePhoto takePhoto = getTakePhoto();
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                configCompress(takePhoto);

                switch (v.getId()) {
                    case R.id.takeRl:
                        // From API 23 on, the camera permission is checked at run time. If it is
                        // missing, it is requested under cameraRequestCode and this click ends
                        // without starting capture.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        cameraRequestCode);
                                return;
                            }
                            if (checkSelfPermission(Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED) {
                                takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
                            }
                            return;
                        }
                        // Below API 23 no run-time check applies, so capture with crop starts at
                        // once.
                        takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());

                        break;

                    case R.id.xcRl:
                        takePhoto.onPickFromGalleryWithCrop(imageUri, buildCropOptions());
                        break;
                }
                break;
        }
    }

    /**
     * Opens the fixed privacy page in WebViewActivity and sets isNeedWebTitle to true.
     */
    public void openPrivacyPolicy() {
        String url = "http://www.edu-portal.example/app/privacy/";
        startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("isNeedWebTitle", true));
    }

    /**
     * Cancel and failure only defer to the TakePhoto base class; nothing is uploaded or shown
     * here.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Called by the TakePhoto base class with the cropped, compressed result, which is then handed
     * on for upload.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        onImagesTaken(result.getImages());
    }

    /**
     * A null list is ignored. Otherwise only the first image is used, and its compressed file path
     * is uploaded.
     */
    private void onImagesTaken(ArrayList<TImage> images) {
        if (images != null) {
            TImage image = images.get(0);
            uploadAvatar(image.getCompressPath());
        }
    }


    /**
     * Keeps both chosen areas before sending their ids, so the success branch in handleResult can
     * show and store the matching names.
     */
    private AreaSelectedListener areaSelectedListener = new AreaSelectedListener() {
        @Override
        public void onAreaSelected(Area area, Area area2) {
            selectedArea = area;
            selectedArea2 = area2;
            modifyArea(selectedArea.areaid, selectedArea2.areaid);
        }
    };


    /**
     * Requires areaList to be loaded. A showing dialog is dismissed and shown again, so repeated
     * taps never stack windows.
     */
    private void showAreaDialog() {
        if (areaDialog == null) {
            areaDialog = new AreaPickerDialog(this, R.style.dialog, areaList.area, areaSelectedListener);
        }

        if (areaDialog.isShowing()) {
            areaDialog.dismiss();
        }

        areaDialog.show();
    }

    /**
     * On first use, inflates dialog_photo and routes its three controls to this activity's
     * onClick. It then pins the window to the bottom at full width.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).
                    inflate(R.layout.dialog_photo, null);
            RelativeLayout takeLl = (RelativeLayout) view.findViewById(R.id.takeRl);
            RelativeLayout xcLl = (RelativeLayout) view.findViewById(R.id.xcRl);
            Button nextBtn = (Button) view.findViewById(R.id.nextBtn);


            takeLl.setOnClickListener(this);
            xcLl.setOnClickListener(this);
            nextBtn.setOnClickListener(this);

            photoDialog.setContentView(view);
            Window dialogWindow = photoDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }

        photoDialog.show();
    }

    /**
     * Caps the compressed file at 100 * 1024 = 102400 bytes and its longer side at max(800, 800) =
     * 800 pixels. The raw file is kept, and a progress bar shows while compressing.
     */
    private void configCompress(com.jph.takephoto.app.TakePhoto takePhoto) {
        int maxSize = 100 * 1024;
        int width = 800;
        int height = 800;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        com.jph.takephoto.compress.CompressConfig config = new com.jph.takephoto.compress.CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 设置裁剪参数
     *
     * @return the crop options
     */
    private com.jph.takephoto.model.CropOptions buildCropOptions() {
        // Crops to 800 × 800 output, using TakePhoto's own cropper since withOwnCrop is true.
        int width = 800;
        int height = 800;
        boolean withWonCrop = true;
        com.jph.takephoto.model.CropOptions.Builder builder = new com.jph.takephoto.model.CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }

    /**
     * Acts only on request code 1 with a non-cancelled result, so data must carry the "data"
     * extra. For example, result code 5 with "13800000000" sets phone and calls modifyPhone with
     * that text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            String result = data.getStringExtra("data");
            switch (resultCode) {
                case 1:
                    nickname = result;
                    modifyNickname(result);
                    break;
                case 2:
                    school = result;
                    modifySchool(result);
                    break;
                case 3:
                    email = result;
                    modifyEmail(result);
                    break;
                case 4:
                    targetCollege = result;
                    modifyTargetCollege(result);
                    break;
                case 5:
                    phone = result;
                    modifyPhone(result);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Every modify method follows one pattern. It puts the service name and new value in params
     * and sends them through ApiClient.modify in an ApiRequest tagged with a string-resource ID.
     * On success, handleResult routes on that ID.
     */
    private void modifyEmail(final String email) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyEmail");
        params.put("email", email);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_email), params
        );
    }

    private void modifyGrade(final String grade) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyGrade");
        params.put("grade", grade);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_grade), params
        );
    }

    private void modifyNickname(final String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyNickname");
        params.put("nickname", nickname);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_nickname), params
        );
    }

    private void modifyPhone(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyPhone");
        params.put("phone", phone);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_phone), params
        );
    }

    private void modifySchool(final String school) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifySchool");
        params.put("school", school);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_school), params
        );
    }

    private void modifySex(final String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifySex");
        params.put("sex", sex);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_sex), params
        );
    }

    private void modifyTargetCollege(final String target_college) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyTagetCollege");
        params.put("target_college", target_college);
        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_target_college), params
        );
    }

    /**
     * Sends both area ids; the names for display come from selectedArea and selectedArea2 once
     * handleResult runs.
     */
    private void modifyArea(final String areaid, final String areaid2) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.ModifyArea");
        params.put("areaid", areaid);
        params.put("areaid2", areaid2);

        ApiClient.getInstance().modify(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_modify_area), params
        );
    }

    /**
     * Uses a plain OkHttp Callback instead of ApiRequest, so handleResult is not involved. Any
     * view or Snackbar work is posted through runOnUiThread.
     */
    private void uploadAvatar(String file) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.UploadAvatar");
        ApiClient.getInstance().uploadFile(params, new File(file), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the user gets no tip.
                Log.i("dev", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    JSONObject data;
                    try {
                        // The body is read once here. The new avatar URL is taken from data.photo,
                        // and a JSONException is only printed.
                        data = new JSONObject(response.body().string()).getJSONObject("data");
                        final String photo = data.getString("photo");

                        MyInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App.putValue("photo", photo);
                                loadAvatar(photo, faceIv);

                                showTip("头像上传成功");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-2xx response, the raw body text is shown to the user as the tip.
                    final String error = response.body().string();
                    MyInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTip(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * The reply reaches handleResult under person_get_areas, where it is cast to AreaList and the
     * picker is opened.
     */
    private void requestAreas() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.GetAreas");
        ApiClient.getInstance().getAreas(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onSuccess(Object result, int ID) {
                        handleResult(result, ID);
                    }
                }, context, R.string.person_get_areas), params
        );
    }

    /**
     * The ID chooses the action. For the modify IDs the result is ignored and the field set before
     * the request is shown and stored. Only the area-list and avatar cases cast the result, to
     * AreaList and Photo.
     */
    public <T> void handleResult(final T result, int ID) {
        switch (ID) {
            case R.string.person_modify_nickname:
                nikenameTv.setText(nickname);
                nameTv.setText(nickname);
                App.putValue("nickname", nickname);
                break;
            case R.string.person_modify_sex:
                sexTv.setText(sex);
                App.putValue("sex", sex);
                break;
            case R.string.person_modify_school:
                SchoolTv.setText(school);
                App.putValue("school", school);
                break;
            case R.string.person_modify_grade:
                gradesTv.setText(grade);
                App.putValue("grade", grade);
                break;
            case R.string.person_modify_target_college:
                collegeTv.setText(targetCollege);
                App.putValue("target_college", targetCollege);
                break;
            case R.string.person_modify_phone:
                phoneTv.setText(phone);
                App.putValue("phone", phone);
                break;
            case R.string.person_modify_email:
                mailTv.setText(email);
                App.putValue("email", email);
                break;
            case R.string.person_modify_area:
                // The names are joined with no separator, the same format loadProfile builds from
                // "area" and "area2". Ids and names go under four keys.
                areaTv.setText(selectedArea.name + selectedArea2.name);
                App.putValue("areaid", selectedArea.areaid);
                App.putValue("area", selectedArea.name);
                App.putValue("areaid2", selectedArea2.areaid);
                App.putValue("area2", selectedArea2.name);
                break;
            case R.string.person_get_areas:
                areaList = (AreaList) result;
                showAreaDialog();
                break;
            case R.string.person_upload_avatar: {
                // The cast assumes the request tagged with this ID returns a Photo.
                String photo = ((Photo) result).photo;
                App.putValue("photo", photo);
                loadAvatar(photo, faceIv);
                break;
            }

        }
    }

    /**
     * Shows a short Snackbar anchored to the activity's content view.
     */
    public void showTip(String text) {
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Crops the image to a circle and caches every stage on disk. R.mipmap.icon is shown while
     * loading and when the URL fails.
     */
    public void loadAvatar(String photoUrl, ImageView mImageView) {
        Glide.with(this).load(photoUrl)
                .placeholder(R.mipmap.icon)
                .error(R.mipmap.icon)
                .transform(new CircleGlideTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
    }
}
