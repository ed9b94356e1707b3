/*
 * Collects a feedback type, free text and a phone number, then submits them as a
 * SUGGESTIONFEEDBACK_SUBMIT task. The type row opens a list dialog, and the chosen entry sets both
 * type and the row's text. The confirm button validates the input, URL-encodes the text fields and
 * sends them together with the member's id and name. refresh closes the progress dialog and
 * finishes the screen only when the server reports success.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.ListDialogListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ListDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity {
    @InjectView(id = R.id.function_suggest)
    private TextView functionSuggest;
    @InjectView(id = R.id.email)
    private EditText phoneNum;
    @InjectView(id = R.id.confirm_suggestion)
    private Button confirm;
    @InjectView(id = R.id.suggesion_content)
    private EditText suggesionContent;
    /**
     * Label of the last type picked. The matching type value is stored as the entry's index plus
     * one, so it stays 1 if the user never picks anything.
     */
    private String chosenItem;
    //反馈类型
    private int type = 1;
    //登陆平台
    private int plate = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_feedback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function_suggest:
                funcChooseDialog();
                break;
            case R.id.confirm_suggestion:
                submitSuggestionFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle(R.string.suggestion_feedback);
    }

    @Override
    protected void setOnClickListener() {
        confirm.setOnClickListener(this);
        functionSuggest.setOnClickListener(this);
    }

    @Override
    protected void refresh(Message msg) {
        // Dismissed for every reply, because submitting shows the dialog before the task is sent.
        ProgressDialogUtil.dismissDialog();
        switch (msg.what) {
            // 提交意见反馈
            case TaskType.SUGGESTIONFEEDBACK_SUBMIT:
                Object obj = msg.obj;
                // With no result at all, a generic failure toast is shown and the screen stays
                // open, so the typed text is kept.
                if (obj == null) {
                    Constants.commonToast(this, R.string.fail_suggest);
                    return;
                }
                ConnResult<String> cr = (ConnResult<String>) obj;
                if (cr.getResultCode()) {
                    Constants.commonToast(this, R.string.success_suggest);
                    // The screen closes only on success; on a server error its message is shown
                    // and the input remains for another try.
                    finish();
                } else {
                    Constants.commonToast(this, cr.getMessage());
                }
                break;
        }
    }

    /***
     * 选择反馈功能
     */
    private void funcChooseDialog() {

        String[] arr = getResources().getStringArray(R.array.function_type);
        ListDialogUtil.showMsgDialog(R.string.please_select_suggest,
                arr, this,
                new ListDialogListener() {

                    @Override
                    public void click(int which) {
                        ListDialogUtil.dismissDialog();
                        // Indexes the same string array the dialog was built from, so which always
                        // points at the label the user tapped.
                        chosenItem = getResources().getStringArray(R.array.function_type)[which];
                        // Stored one-based: picking the third entry (which = 2) gives type 3.
                        type = which + 1;
                        functionSuggest.setText(chosenItem);
                    }

                });

    }

    private void submitSuggestionFeedback() {
        // Both inputs are trimmed before the checks, so surrounding spaces are neither sent nor
        // able to break the phone pattern.
        String suggest = suggesionContent.getText().toString().trim();
        String telephone = phoneNum.getText().toString().trim();
        String memberName = WorkApplication.getInstance().getUserInfo().getMenberName();
        // Checks run in order (content, then phone present, then phone format), and only the first
        // failing check shows a toast.
        if (StringUtil.isNull(suggest)) {// 未输入提问问题
            Constants.commonToast(this, R.string.isnotallowcontent);
        } else if (StringUtil.isNull(telephone)) {// 未输入电话号码
            Constants.commonToast(this, R.string.isnophone);
        } else {
            // Requires exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits.
            // matches() tests the whole string, so 13812345678 passes while 12812345678 or a
            // 10-digit number fails.
            Pattern pattern = Pattern.compile("1[34578][0-9]{9}");
            Matcher matcher = pattern.matcher(telephone);
            if (!matcher.matches()) {// 电话号码格式错误
                Constants.commonToast(this, R.string.rigt_phone);
            } else {
                ProgressDialogUtil.showMsgDialog(this);
                HashMap<String, Object> params = new HashMap<String, Object>();
                // A fixed question label, encoded the same way as the user's fields.
                String question = "安卓意见反馈";
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                try {
                    question = URLEncoder.encode(question, "UTF-8");
                    suggest = URLEncoder.encode(suggest, "UTF-8");
                    telephone = URLEncoder.encode(telephone, "UTF-8");
                    // A null member name is replaced with an empty string before encoding, so
                    // encode never receives null.
                    memberName = URLEncoder.encode(memberName == null ? "" : memberName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("type", type);
                params.put("question", question);
                // The member id goes in as returned, without URL encoding, unlike the text fields.
                params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
                params.put("suggest", suggest);
                params.put("telephone", telephone);
                params.put("memberName", memberName);
                // plate is never changed in this class, so it is always sent as 3.
                params.put("plate", plate);
                MainService.newTask(new Task(TaskType.SUGGESTIONFEEDBACK_SUBMIT, params));
            }
        }
    }
}
