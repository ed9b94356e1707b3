/*
 * Lets the user pick one value for each customization attribute of a goods item, type a memo and
 * attach up to five photos, then returns all of it to the caller as an activity result. onCreate
 * reads goodsId from the intent and starts a GOODS_CUSTOM_TYPE task. refresh turns the returned
 * list of GoodsCustomType into one labelled Spinner per type. Photos arrive through
 * onActivityResult from PickPhotoUtil and are kept in the parallel lists paths and list.
 * refreshLayout redraws the thumbnail row, adding an add button while fewer than MAX_PHOTOS are
 * attached. submit joins the spinner choices, the memo and the photo files into the result intent
 * and finishes.
 */
package com.obdavel.shop.activity.goods;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.CustomUploadFilesInfo;
import com.obdavel.shop.bean.Files;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.goods.GoodsCustomType;
import com.obdavel.shop.utils.DebugLog;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.utils.PickPhotoUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* @Description:定制商品页面
* @title: GoodsCustomActivity.java 
* @package com.obdavel.shop.activity.goods 
 */
public class GoodsCustomActivity extends BaseActivity {

    @InjectView(id = R.id.cancel)
    private Button cancel;

    @InjectView(id = R.id.submit)
    private Button submit;

    @InjectView(id = R.id.custom_layout)
    private LinearLayout custom_layout;

    @InjectView(id = R.id.goodscustom_upload_file)
    private LinearLayout goodscustom_upload_file;// 上传文件的位置

    @InjectView(id = R.id.custom_memo)
    private EditText custom_memo;

    /**
     * Created lazily in refreshLayout and reused on every redraw. It is shown only while fewer
     * than MAX_PHOTOS images are attached.
     */
    private ImageView addImageBtn;// 添加附件控件

    /**
     * Thumbnail views kept index-aligned with paths. Both lists are added to and removed from
     * together, so a view's tag index points at the same entry in each.
     */
    private List<ImageView> list;// 多张图片的处理

    /** 照片列表 */
    private List<String> paths;
    
    /** 照片文件列表 */
    private List<Files> files;

    /**
     * Also passed to pickPhotoUtil.setMaxNum in initImage, so the picker and the layout use the
     * same limit.
     */
    private static final int MAX_PHOTOS = 5;// 最多五张图片

    /** 附件显示框的宽度 */
    private static final int PHOTO_SIZE = 50;

    private PickPhotoUtil pickPhotoUtil; // 统一相关操作的Util

    /** 商品定制类型选择框 */
    List<Spinner> sps;

    /**
     * Customization types returned by the server. submit reads entry i together with sps entry i,
     * which works because showDetail adds spinners in the same order.
     */
    List<GoodsCustomType> detail;

    /** 定制内容提交值 */
    private String customContent;

    /**
     * Defaults to 0 when the caller supplies no "goodsId" extra, and is sent as-is in the request.
     */
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_custom);

        goodsId = getIntent().getIntExtra("goodsId", 0);

        // The lists must exist before refreshLayout, which iterates list, and before any photo or
        // server result arrives.
        sps = new ArrayList<Spinner>();
        files = new ArrayList<Files>();
        paths = new ArrayList<String>();
        list = new ArrayList<ImageView>();

        initImage();
        // With no photos yet, this draws only the add button.
        refreshLayout();

        ProgressDialogUtil.showMsgDialog(this);
        
        //根据获得的商品id，获取当前商品可供选择的定制属性
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        // The result comes back through refresh under TaskType.GOODS_CUSTOM_TYPE, which also
        // dismisses the progress dialog.
        MainService.newTask(new Task(TaskType.GOODS_CUSTOM_TYPE, params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle(R.string.goods_custom);
    }

    @Override
    protected void setOnClickListener() {
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 提交定制内容，并设置返回值
     */
    private void submit() {
        // 提交定制结果
        StringBuffer sb = new StringBuffer();
        // For each spinner, appends the name of the selected sub option of the matching type plus
        // a comma. For example, choices Red and L build "Red,L," before trimming.
        for (int i = 0; i < sps.size(); i++) {
            sb.append(detail.get(i).getSubs().get(sps.get(i).getSelectedItemPosition())
                    .getName()
                    + ",");
        }
        // Drops the trailing comma. When there are no types at all, the string resource for "no
        // selection" is returned instead.
        if (sb.length() > 0) {
            customContent = sb.substring(0, sb.length() - 1);
        } else {
            customContent = getString(R.string.no_custom_type_sel);
        }

        Intent intent = new Intent();
        intent.putExtra("customContent", customContent);

        String memo = custom_memo.getText().toString();
        // The memo extra is put only when StringUtil.isNotNull accepts it, so the caller has to
        // handle its absence.
        if (StringUtil.isNotNull(memo)) {
            intent.putExtra("memo", memo);
        }
        
        Bundle bundle = new Bundle();
        CustomUploadFilesInfo customFiles = new CustomUploadFilesInfo();
        
        for (int i = 0; i < paths.size(); i++) {
            // Each path becomes a Files entry keyed "item2" followed by its index, so two photos
            // give item20 and item21.
            Files fileitem = new Files("item2"+i,paths.get(i));
            files.add(fileitem);
        }
        customFiles.setCustomFiles(files);
        // The whole file list travels as one Serializable under "goodsCustom".
        bundle.putSerializable("goodsCustom", customFiles);
        intent.putExtras(bundle);
        
        // This is the only place a result is set. The cancel button finishes without one.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 展示获取到的信息 */
    private void showDetail() {
        // A null or empty list leaves the form with no spinners, and submit then falls back to the
        // no-selection text.
        if (detail != null && detail.size() > 0) {
            for (int i = 0; i < detail.size(); i++) {
                // 显示数据
                LinearLayout item = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.goods_custom_item, null);
                TextView text = (TextView)item.findViewById(R.id.custom_item_name);
                text.setText(detail.get(i).getName() + "：");
                Spinner sp = (Spinner)item.findViewById(R.id.custom_item_sp);
                // 添加数据
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                        android.R.layout.simple_spinner_item);
                // Spinner positions follow the order of subs, which submit relies on when it maps
                // getSelectedItemPosition back to a sub.
                for (int j = 0; j < detail.get(i).getSubs().size(); j++) {
                    adapter.add(detail.get(i).getSubs().get(j).getName());
                }
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp.setAdapter(adapter);
                sp.setPrompt("请选择" + detail.get(i).getName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtil.dip2px(this, 10);
                custom_layout.addView(item, params);
                // Added in the same order as detail, so indexes stay aligned for submit.
                sps.add(sp);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void refresh(Message msg) {
        ConnResult<List<GoodsCustomType>> result;
        switch (msg.what) {
            case TaskType.GOODS_CUSTOM_TYPE:
                ProgressDialogUtil.dismissDialog();
                // A null obj counts as a failed request. The toast text depends on
                // Constants.NetworkStatus, and the form closes because there are no types to
                // choose from.
                if (msg.obj == null) {
                    if (Constants.NetworkStatus) {
                        Constants.commonToast(this, R.string.opp_error);
                    } else {
                        Constants.commonToast(this, R.string.network_error);
                    }
                    finish();
                } else {
                    result = (ConnResult<List<GoodsCustomType>>) msg.obj;
                    // Only a successful result fills detail and builds the spinners. Otherwise the
                    // server message is shown and the activity finishes.
                    if (result.getResultCode()) {
                        detail = result.getResultObject();
                        showDetail();
                    } else {
                        Constants.commonToast(this, result.getMessage());
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK only log their request code, result code and data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 1 and 2 are both handed to pickPhotoUtil, which then reports the
                // chosen file through getPicPath.
                case 1:
                case 2:
                    // 调用pickPhotoUtil处理
                    pickPhotoUtil.doPhoto(requestCode, data);
                    pickPhotoUtil.closePopup();
                    // 将最新选择的图片添加到列表中
                    if (StringUtil.isNotNull(pickPhotoUtil.getPicPath())) {
                        ImageView addedImage = new ImageView(this);
                        // The thumbnail is decoded at PHOTO_SIZE dp converted to pixels, matching
                        // the slot it is drawn in.
                        addedImage.setImageBitmap(PickPhotoUtil.decodeThumb(pickPhotoUtil.getPicPath(), DisplayUtil.dip2px(this, PHOTO_SIZE)));
                        // The path and the view are appended together to keep paths and list
                        // aligned.
                        paths.add(pickPhotoUtil.getPicPath());
                        list.add(addedImage);
                        refreshLayout();
                    } else {
                        Constants.commonToast(this, "图片选择出错！");
                    }
                    break;
            }
        } else {
            // 处理获取为空时的问题
            DebugLog.i("take photo", "requestCode = " + requestCode);
            DebugLog.i("take photo", "resultCode = " + resultCode);
            DebugLog.i("take photo", "data = " + data);
        }
    }

    /** 控制长按时删除的效果 */
    private View.OnLongClickListener delClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The tag is the index set by refreshLayout. Removing from both lists and redrawing
            // re-tags the remaining thumbnails, so later indexes shift down by one.
            int pos = (Integer)v.getTag();

            list.remove(pos);
            paths.remove(pos);
            refreshLayout();
            return true;
        }
    };

    /** 按当前图片列表重建附件布局 */
    private void refreshLayout() {

        // Rebuilds from scratch each time, so each tag always equals the thumbnail's current
        // position.
        goodscustom_upload_file.removeAllViews();
        // 添加
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = list.get(i);
            iv.setTag(i);
            goodscustom_upload_file.addView(iv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
            params.rightMargin = DisplayUtil.dip2px(this, 10);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnLongClickListener(delClick);
        }
        // With five photos the add button is left out. Removing one by long press brings the
        // button back on the next redraw.
        if (list.size() < MAX_PHOTOS) {
            if (addImageBtn == null) {
                addImageBtn = new ImageView(this);
                addImageBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.upload_file));
            }
            goodscustom_upload_file.addView(addImageBtn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(this, PHOTO_SIZE), DisplayUtil.dip2px(this, PHOTO_SIZE));
            addImageBtn.setLayoutParams(params);
            addImageBtn.setOnClickListener(addClick);
        }
    }

    /** 点击增加的事件监听 */
    private View.OnClickListener addClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 弹出图片选择面板
            pickPhotoUtil.popshow();
        }
    };

    // 初始化图片选择工具
    private void initImage() {
        pickPhotoUtil = new PickPhotoUtil(this, this.getWindow().getDecorView(), false);
        // The picker is bound to the window's decor view and capped at MAX_PHOTOS, matching the
        // limit refreshLayout enforces.
        pickPhotoUtil.setMaxNum(MAX_PHOTOS);
    }
}
