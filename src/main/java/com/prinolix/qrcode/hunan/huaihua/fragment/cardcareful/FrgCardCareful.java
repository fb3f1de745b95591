/*
 * Gathers the data for an e-card review in the ActivityYearCheck flow: card type, card number,
 * owner name, ID number, a prepay payment way and, for student cards, two uploaded photos. Each
 * photo is picked, cropped into a shared temp file, saved as a JPEG in app storage and uploaded
 * through FileUploadAction. The upload response supplies the server path that the review request
 * later sends. Submit checks the fields in order and sends CardCarefulAction, whose success
 * callback copies the card number, amount and order id onto the activity and then moves to payment
 * or the result page.
 */
package com.prinolix.qrcode.hunan.huaihua.fragment.cardcareful;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.d.a.a.a_2;

import com.prinolix.qrcode.hunan.huaihua.R;
import com.prinolix.qrcode.hunan.huaihua.activity.ActivityYearCheck;
import com.prinolix.qrcode.hunan.huaihua.adapter.PayTypeAdapter;
import com.prinolix.qrcode.hunan.huaihua.bigtools.IDUtils;
import com.prinolix.qrcode.hunan.huaihua.bigtools.ToastUtils;
import com.prinolix.qrcode.hunan.huaihua.net.JsonComomUtils;
import com.prinolix.qrcode.hunan.huaihua.net.action.FileUploadAction;
import com.prinolix.qrcode.hunan.huaihua.net.action.cardcareful.CardCarefulAction;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.CardCarefulBean;
import com.prinolix.qrcode.hunan.huaihua.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hunan.huaihua.pop.PopSelectCardType;
import com.prinolix.qrcode.hunan.huaihua.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.hunan.huaihua.utils.CommonUtils;
import com.prinolix.qrcode.hunan.huaihua.utils.GlideLoader;
import com.prinolix.qrcode.hunan.huaihua.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgCardCareful extends Fragment implements CardCarefulAction.Inter_cardcareful, FileUploadAction.Inter_fileupload {
    private View content;
    /**
     * Cast from getActivity() in onViewCreated; the fragment reads and writes several of this
     * activity's fields.
     */
    private ActivityYearCheck activity;

    private TextView tv_card_type;
    private EditText et_card_no;
    private EditText et_card_owner_name;
    private EditText et_idcard_no;
    private RecyclerView rv_pay_type;
    private LinearLayout ll_student_pic;
    private ImageView iv_student_idcard;
    private ImageView iv_school_receipt;
    private Button btn_submit;//审核验证

    /**
     * Built lazily on the first tap of the card-type row. Its cardType stays null until a type is
     * chosen, and submit refuses to go on while it is null.
     */
    private PopSelectCardType popSelectCardType;//选择电子卡类型
    private String cardNo;
    private String cardOwnerName;
    private String idcardNo;
    private FileUploadAction fileUploadAction;

    private PayTypeAdapter payTypeAdapter;
    /**
     * Index into payTypes of the chosen payment way; -1 means none is chosen, which blocks submit.
     */
    private int selectedIndex = -1;
    private List<PaytypePrepayBean> payTypes = new ArrayList<>();
    /**
     * Replaced in onViewCreated by the activity's own bean before initView reads it.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    private Bitmap studentCardBitmap;
    private Bitmap idCardBitmap;

    private File  studentPicFile;
    private File idCardPicFile;
    /**
     * Server paths taken from the upload responses; both must be set before a student card can be
     * submitted.
     */
    private String studentCardNetPath;
    private String idcardNetPath;
    /**
     * Crop output location. Both crop requests write to this same file, so it only holds the
     * latest crop.
     */
    private Uri uritempFile;

    /**
     * 定义常量,学生证/收据 idcard
     */
    private static final int REQUEST_STUDENT_IMAGE = 9075;
    private static final int REQUEST_STUDENT_IMAGE_CROP = 9076;
    private static final int REQUEST_IDCARD_IMAGE = 9077;
    private static final int REQUEST_IDCARD_IMAGE_CROP = 9078;
    private String mStudentCardPath = "";
    private String mIdCardPath = "";
    /**
     * Set on an image tap to TYPE_ID_CARD or TYPE_SCHOOL_RECEIPT; onFileUploadSucces reads it to
     * decide which server path the response fills.
     */
    private int changeType = -1;
    private int TYPE_ID_CARD = 1;
    private int TYPE_SCHOOL_RECEIPT = 2;

    private void bindView(){
        tv_card_type = content.findViewById(R.id.tv_card_type);
        et_card_no = content.findViewById(R.id.et_card_no);
        et_card_owner_name = content.findViewById(R.id.et_card_owner_name);
        et_idcard_no = content.findViewById(R.id.et_idcard_no);
        rv_pay_type = content.findViewById(R.id.rv_pay_type);
        ll_student_pic = content.findViewById(R.id.ll_student_pic);
        iv_student_idcard = content.findViewById(R.id.iv_student_idcard);
        iv_school_receipt = content.findViewById(R.id.iv_school_receipt);
        btn_submit = content.findViewById(R.id.btn_submit);
    }

    private void initListener(){
        fileUploadAction = new FileUploadAction(activity, this);
        // The dismiss listener is attached only once, when the popup is first built. Each time the
        // popup closes, the listener shows the student photo area only for student card types and
        // writes the type name into the row.
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popSelectCardType==null){
                    popSelectCardType = new PopSelectCardType(getActivity());
                    popSelectCardType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Closing the popup without a choice leaves cardType null, so the row
                            // and the photo area stay as they were.
                            if(popSelectCardType.cardType==null)
                                return;
                            ll_student_pic.setVisibility(CommonUtils.isStudentCard(popSelectCardType.cardType)?View.VISIBLE:View.GONE);
                            tv_card_type.setText(CommonUtils.getCardName(popSelectCardType.cardType));
                        }
                    });
                }
                popSelectCardType.showBottom(getActivity());
            }
        });
        iv_student_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iv_student_idcard and iv_school_receipt each record their own type before
                // picking starts, so the later upload result fills the matching path.
                changeType = TYPE_ID_CARD;
                startGetPic(REQUEST_IDCARD_IMAGE);
            }
        });
        iv_school_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType = TYPE_SCHOOL_RECEIPT;
                startGetPic(REQUEST_STUDENT_IMAGE);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("身份证："+idcardNetPath);
                LogUtils.e("学校收据："+studentCardNetPath);

                cardNo = et_card_no.getText().toString();
                cardOwnerName = et_card_owner_name.getText().toString();
                idcardNo = et_idcard_no.getText().toString();

                // The checks run in a fixed order, and the first failure shows its toast and
                // stops: card type chosen, card number present, name present, ID number non-empty
                // and accepted by IDUtils.isID, both uploaded paths for student cards, then a
                // payment way. The chosen type is copied to the activity even if a later check
                // fails.
                if(popSelectCardType!=null&&popSelectCardType.cardType!=null){
                    activity.cardType = popSelectCardType.cardType;
                    if (TextUtils.isEmpty(cardNo)){
                        ToastUtils.showToast(activity,getString(R.string.frg_cardcareful_card_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(cardOwnerName)){
                        ToastUtils.showToast(activity,getString(R.string.frg_cardcareful_name_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(idcardNo)||!IDUtils.isID(idcardNo)){
                        ToastUtils.showToast(activity,getString(R.string.frg_cardcareful_idcard_hint_correct));
                        return;
                    }
                    if (CommonUtils.isStudentCard(popSelectCardType.cardType)) {
                        if (TextUtils.isEmpty(idcardNetPath)||TextUtils.isEmpty(studentCardNetPath)) {
                            ToastUtils.showToast(activity,getString(R.string.frg_cardcareful_pic_upload));
                            return;
                        }
                    }
                    if (selectedIndex==-1){
                        ToastUtils.showToast(activity,getString(R.string.year_check_pls_select_pay_type));
                        return;
                    }

                    requestCheck(popSelectCardType.cardType);
                }else {
                    ToastUtils.showToast(activity,getString(R.string.cloudrecharge_select_type_please));
                }
            }
        });
    }

    private void initView(){
        // Selecting the row that is already selected does nothing. Otherwise every entry's flag is
        // reset so that only the new index is marked; moving from 0 to 2, for example, clears 0
        // and sets 2, and then the list is redrawn.
        payTypeAdapter = new PayTypeAdapter(R.layout.item_pay_type, payTypes, new PayTypeAdapter.SelectListener() {
            @Override
            public void select(int position) {
                if(position==selectedIndex)
                    return;
                selectedIndex = position;

                int size = payTypes.size();
                for (int i = 0; i < size; i++) {
                    payTypes.get(i).setSelect(i==selectedIndex);
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        rv_pay_type.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rv_pay_type.setAdapter(payTypeAdapter);

        // Only pay ways whose type is "prepay" become rows, and each starts unselected; a missing
        // config or pay-way list leaves the list empty.
        if (loadQrcodeParamBean != null) {
            if (loadQrcodeParamBean.getCityQrParamConfig() != null
                    && loadQrcodeParamBean.getCityQrParamConfig().getPayWay() != null) {
                List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWay = loadQrcodeParamBean.getCityQrParamConfig().getPayWay();
                for (int i = 0; i < payWay.size(); i++) {
                    if (payWay.get(i).getPayWayType().equals("prepay")) {
                        PaytypePrepayBean prepayBean = new PaytypePrepayBean();
                        prepayBean.setPayWayCode(payWay.get(i).getPayWayCode());
                        prepayBean.setPayWayName(payWay.get(i).getPayWayName());
                        prepayBean.setSelect(false);
                        payTypes.add(prepayBean);
                    }
                }
            }
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    private void requestCheck(String cardType){
        activity.showProgress();
        // Only the last 16 characters are sent. A 19-character number keeps characters 3 to 18
        // (zero-based), while a number of 16 or fewer passes unchanged.
        if (cardNo.length()>16){
            cardNo = cardNo.substring(cardNo.length()-16);
        }
        CardCarefulAction cardCarefulAction = new CardCarefulAction(activity,this);
        // Student cards also send the two uploaded image paths; other types send only the text
        // fields.
        if (CommonUtils.isStudentCard(popSelectCardType.cardType)) {
            cardCarefulAction.sendAction(cardType,cardNo,cardOwnerName,idcardNo,idcardNetPath,studentCardNetPath);
        }else {
            cardCarefulAction.sendAction(cardType,cardNo,cardOwnerName,idcardNo);
        }
    }

    private void startGetPic(int requestCode) {
        // requestCode is one of the two pick codes, REQUEST_IDCARD_IMAGE or REQUEST_STUDENT_IMAGE,
        // that onActivityResult handles.
        a_2.a()
                .b(true)
                .c(true)
                .d(false)
                .a(true)
                .a(1)
                .a(new GlideLoader())
                .a(getActivity(), requestCode); // 启动图片选择器
    }

    private void startPhotoZoom(Uri uri,int requestCode) {
        // Asks the system crop action for a 7:5 crop scaled to 420 by 300 pixels (420/300 = 7/5),
        // written to the temp file instead of being returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later the input is a content URI, so read and write permission flags
        // are added for the crop app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectY", 5);
        intent.putExtra("aspectX", 7);
        intent.putExtra("outputX", 420);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        uritempFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg"));
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Maps each pick code to its crop code: REQUEST_IDCARD_IMAGE becomes
        // REQUEST_IDCARD_IMAGE_CROP, and REQUEST_STUDENT_IMAGE becomes REQUEST_STUDENT_IMAGE_CROP.
        // Any other code starts nothing.
        switch (requestCode){
            case REQUEST_IDCARD_IMAGE:{
                startActivityForResult(intent, REQUEST_IDCARD_IMAGE_CROP);
            }break;
            case REQUEST_STUDENT_IMAGE:{
                startActivityForResult(intent, REQUEST_STUDENT_IMAGE_CROP);
            }break;
        }
    }

    /**
     * Wraps the single file in a list and names the upload after the file; onFileUploadSucces
     * later uses that name as the key in the response.
     */
    private void uploadFile(File file) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        // Progress is shown here and hidden in either upload callback.
        activity.showProgress();
        fileUploadAction.sendAction(file.getName(), fileList);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Log.d("fragmentResult", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        try{
            switch (requestCode) {
                case REQUEST_STUDENT_IMAGE:
                case REQUEST_IDCARD_IMAGE:{
                    // Only the first selected path is used; a cancelled pick or an empty list does
                    // nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        //添加选择成功的图片
                        ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                        if (selectItems != null && selectItems.size() > 0) {
                            final String path = selectItems.get(0);
                            // The URI is built on a separate thread and then passed straight to
                            // startPhotoZoom with the original pick code.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Uri uri = null;
                                    // From Android N on, the URI is built through FileProvider
                                    // with this app's authority; if that throws, uri stays null.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                        try {
                                            uri = FileProvider.getUriForFile(getActivity(), "com.prinolix.qrcode.hunan.huaihua.changcheng.fileprovider", new File(path));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        uri = Uri.fromFile(new File(path));
                                    }
                                    startPhotoZoom(uri,requestCode);
                                }
                            }).start();
                        }
                    }
                }break;
                case REQUEST_STUDENT_IMAGE_CROP:{
                    if (resultCode == Activity.RESULT_OK) {
                        // The previous bitmap is recycled before the new crop replaces it.
                        if (studentCardBitmap != null) {
                            studentCardBitmap.recycle();
                        }
                        // Reads the crop back from the shared temp file and shows it in the
                        // receipt image without cache. It then saves a copy named after the
                        // current time in milliseconds and uploads that copy.
                        InputStream in = getActivity().getContentResolver().openInputStream(uritempFile);
                        studentCardBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        String filePath = CommonUtils.getRealFilePath(getActivity(), uritempFile);
                        CommonUtils.loadPicNoCache(getActivity(),filePath,iv_school_receipt);

                        mStudentCardPath = saveImage("" + System.currentTimeMillis(), studentCardBitmap);
                        LogUtils.e("裁剪文件名：" + mStudentCardPath);
                        studentPicFile = new File(mStudentCardPath);
                        uploadFile(studentPicFile);
                    }
                }break;
                // Same steps as the receipt crop, but for the ID-card image and its own bitmap and
                // file fields.
                case REQUEST_IDCARD_IMAGE_CROP:{
                    if (resultCode == Activity.RESULT_OK) {
                        if (idCardBitmap != null) {
                            idCardBitmap.recycle();
                        }
                        InputStream in = getActivity().getContentResolver().openInputStream(uritempFile);
                        idCardBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        String filePath = CommonUtils.getRealFilePath(getActivity(), uritempFile);
                        CommonUtils.loadPicNoCache(getActivity(),filePath,iv_student_idcard);

                        mIdCardPath = saveImage("" + System.currentTimeMillis(), idCardBitmap);
                        LogUtils.e("裁剪文件名：" + mIdCardPath);
                        idCardPicFile = new File(mIdCardPath);
                        uploadFile(idCardPicFile);
                    }
                }break;
            }
        }catch (Exception ex){
            // Any exception in the branches above, including a failed stream or file access, is
            // printed and otherwise ignored, which leaves the screen as it was.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCarefulFaild(String message) {
        // Only hides the progress indicator; the message is not shown.
        activity.dissmissProgress();
    }

    @Override
    public void onCarefulSucces(ArrayList<String> list) {
        activity.dissmissProgress();
        try {
            // With a "01" code, the third list entry holds the review JSON; any other code goes to
            // the activity's checkAllUpadate with the full list.
            String return_code = list.get(0);
            if (return_code.equals("01")) {//成功
                CardCarefulBean cardCarefulBean = new CardCarefulBean();
                cardCarefulBean = (CardCarefulBean) JsonComomUtils.parseAllInfo(list.get(2),cardCarefulBean);

                activity.cardNo = cardNo;
                // The amount is kept as a string. If it is not an integer, the parseInt below
                // throws and the catch shows the generic error dialog.
                activity.rechargemoney = cardCarefulBean.getReviewAmount();
                LogUtils.e("money: "+activity.rechargemoney);
                activity.platOrderId = cardCarefulBean.getPlateOrderId();

                //0 元跳转提交成功页面   非0 进去支付
                if (Integer.parseInt(activity.rechargemoney) != 0) {
                    activity.showCardcarefulPay();
                } else {
                    activity.showOrderStatus("submitSuccess",false);
                }
            } else {
                activity.checkAllUpadate(return_code, list);
            }
        } catch (Exception ex) {
            activity.showExceptionAlertDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_card_careful,container,false);
    }

    @Override
    public void onFileUploadFaild(String message) {
        activity.dissmissProgress();
        // An empty message is replaced by a fixed fallback text before the toast.
        if (message.isEmpty()) {
            message = "图片上传失败";
        }
        ToastUtils.showToast(activity, message);
    }

    @Override
    public void onFileUploadSucces(String json) {
        activity.dissmissProgress();
        System.out.println(json);
        try {
            // The response has a "pathList" object keyed by the uploaded file name, so a saved
            // "<millis>.jpg" maps to its server path. A missing key throws and is only printed,
            // which leaves the path unset.
            JSONObject pathListObj = new JSONObject(json).getJSONObject("pathList");
            // Any changeType other than TYPE_ID_CARD fills the receipt path.
            if (changeType == TYPE_ID_CARD) {
                if (idCardPicFile!=null)
                    idcardNetPath = pathListObj.getString(idCardPicFile.getName());
            } else{
                if (studentPicFile != null)
                    studentCardNetPath = pathListObj.getString(studentPicFile.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        activity = (ActivityYearCheck)getActivity();
        // This must happen before initView, which builds the pay list from this bean. bindView
        // must also come before initListener and initView, because both use the views it looks up.
        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        bindView();
        initListener();
        initView();
    }

    /**
     * Writes bmp as a JPEG at quality 50 into the app's internal files directory as name + ".jpg"
     * and returns its absolute path, or null if the write fails.
     */
    public String saveImage(String name, Bitmap bmp) {
        File appDir = getActivity().getFilesDir();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
