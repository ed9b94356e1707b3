/*
 * Form for posting an apprentice-recruitment notice. The spinner picks whether a fee is charged,
 * which sets ifCharge and shows or hides the fee field. submit checks the fields, builds the
 * request parameters from the inputs and the logged-in user, and queues an INHERIT_NEED_PERNTICE
 * task. refresh then gets the reply, closes the screen on success, and keeps the form open on
 * failure so the user can retry.
 */
package com.obdavel.shop.activity.culture.inherit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;

/**
 * 招生徒弟
 */
public class INeedPernticeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener
{
    @InjectView(id = R.id.inherit_title)
    private EditText inherit_title; // 标题
    @InjectView(id = R.id.inherit_content)
    private EditText inherit_content; // 内容
    @InjectView(id = R.id.inherit_keyword)
    private EditText inherit_keyword; // 关键词
    @InjectView(id = R.id.inherit_need_perntice_amount)
    private EditText inherit_need_perntice_amount; // 招生人数
    @InjectView(id = R.id.inherit_need_perntice_require)
    private EditText inherit_need_perntice_require; // 招生要求
    @InjectView(id = R.id.inherit_if_charge)
    private Spinner inherit_if_charge; // 是否收费
    @InjectView(id = R.id.inherit_charge)
    private EditText inherit_charge; // 学费
    @InjectView(id = R.id.inherit_time)
    private EditText inherit_time; // 授课时间
    @InjectView(id = R.id.inherit_charge_layout)    private LinearLayout inherit_charge_layout;
    @InjectView(id = R.id.submit)   private Button submit;
    
    /**
     * Equals the spinner position plus one, so 1 means the first item (fee field shown and
     * required) and 2 means the second. It is 0 until the first selection callback, and while it
     * is 0 the fee check in submit is skipped.
     */
    private int ifCharge;
    private ArrayAdapter<CharSequence> ifChargeAdapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_need_perntice);
        
        // The items come from R.array.radio. Their order matters because onItemSelected treats
        // position 0 as the charging choice.
        ifChargeAdapter = ArrayAdapter.createFromResource(this, R.array.radio, android.R.layout.simple_spinner_item);
        ifChargeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inherit_if_charge.setAdapter(ifChargeAdapter);
        inherit_if_charge.setPrompt(getString(R.string.inherit_if_charge));
        inherit_if_charge.setOnItemSelectedListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.submit:
                submit();
                break;
        }
    }
    
    private void submit()
    {
        String title = inherit_title.getText().toString();
        String content = inherit_content.getText().toString();
        String keyword = inherit_keyword.getText().toString();
        String need_perntice_amount = inherit_need_perntice_amount.getText().toString();
        String require = inherit_need_perntice_require.getText().toString();
        String charge = inherit_charge.getText().toString();
        String time = inherit_time.getText().toString();
        // The checks run in order and only the first failure is shown. Keyword, requirement and
        // time are optional, and the fee is required only when ifCharge is 1.
        if (StringUtil.isNull(title))
        {
            Constants.commonToast(this, R.string.please_input_title);
        } else if (StringUtil.isNull(content))
        {
            Constants.commonToast(this, R.string.please_input_content);
        } else if (StringUtil.isNull(need_perntice_amount))
        {
            Constants.commonToast(this, R.string.please_input_num);
        } else if (ifCharge == 1 && StringUtil.isNull(charge))
        {
            Constants.commonToast(this, R.string.please_input_charge);
        } else
        {
            ProgressDialogUtil.showMsgDialog(this);
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Reads the user's id and name, so a logged-in user is a precondition.
            // FyInheritActivity checks the login before opening this screen.
            params.put("inheritorId", WorkApplication.getInstance().getUserInfo().getId());
            params.put("inheritorName", WorkApplication.getInstance().getUserInfo().getName());
            params.put("title", title);
            params.put("content", content);
            // Optional fields are added only when they are non-empty, so the request leaves out
            // the key instead of sending an empty string.
            if (StringUtil.isNotNull(keyword))
                params.put("keyWord", keyword);
            // The count is sent as the raw text from the field, without being parsed as a number.
            params.put("count", need_perntice_amount);
            if (StringUtil.isNotNull(require))
                params.put("require", require);
            params.put("charge", ifCharge);
            // The price is sent whenever the fee field has text, even if the layout is hidden and
            // ifCharge is 2.
            if (StringUtil.isNotNull(charge))
                params.put("price", charge);
            if (StringUtil.isNotNull(time))
                params.put("apprenticeTime", time);
            Task task = new Task(TaskType.INHERIT_NEED_PERNTICE, params);
            MainService.newTask(task);
        }
        
    }
    
    @Override
    protected void initView()
    {
        showTopBack();
        showTopTitle(R.string.i_need_prentice);
    }
    
    @Override
    protected void setOnClickListener()
    {
        submit.setOnClickListener(this);
    }
    
    @Override
    protected void refresh(Message msg)
    {
        switch (msg.what)
        {
            case TaskType.INHERIT_NEED_PERNTICE:
                ProgressDialogUtil.dismissDialog();
                if (msg.obj == null)
                {
                    if (!Constants.NetworkStatus)
                    {
                        Constants.commonToast(this, R.string.network_error);
                        return;
                    } else
                    {
                        Constants.commonToast(this, R.string.opp_error);
                        return;
                    }
                }
                ConnResult<String> result = (ConnResult<String>) msg.obj;
                // On success the screen shows a toast and finishes. On failure the server message
                // is shown and the form stays filled so the user can resubmit.
                if (result.getResultCode())
                {
                    Constants.commonToast(this, R.string.inherit_submit_ok);
                    finish();
                } else
                {
                    Constants.commonToast(this, result.getMessage());
                }
                break;
        }
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Example: position 0 gives ifCharge 1 and shows the fee layout. Position 1 gives ifCharge
        // 2 and hides it.
        ifCharge = position + 1;
        if (position == 0)
        {
            inherit_charge_layout.setVisibility(View.VISIBLE);
        } else
        {
            inherit_charge_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Left empty, so ifCharge and the fee layout keep their last state when the selection is
     * cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
