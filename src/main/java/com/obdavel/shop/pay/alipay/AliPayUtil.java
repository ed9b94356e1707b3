/*
 * Starts an Alipay payment through the PayTask SDK and reports its result to a Handler. init must
 * run first, since it stores the Context and Handler and loads both RSA keys from the app's
 * assets. pay then builds the order-info string, signs it with SignUtils using the private key,
 * URL-encodes only the signature, and runs PayTask.pay on a new thread. The result string arrives
 * on the Handler as a Message whose what is SDK_PAY_FLAG.
 */
package com.obdavel.shop.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obdavel.shop.network.UrlUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayUtil {

    public static String RSA_PRIVATE = "";
    public static String RSA_PUBLIC = "";
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";//合作者身份ID
    public static final String SELLER = "seller@shop.example";//签约支付宝账号或卖家支付宝帐户
    /**
     * pay casts this to Activity, so the Context given to init must be an Activity.
     */
    private static Context context = null;
    public static final int SDK_PAY_FLAG = 1;

    private static Handler handler = null;

    /**
     * Calling init again replaces the shared Context, Handler and keys used by later pay calls.
     */
    public static void init(Context ctx,Handler msgHandler) {
        handler = msgHandler;
        context = ctx;
        
        RSA_PRIVATE = getFromAssets("alipay_pkcs8_private_key.pem");
        RSA_PUBLIC = getFromAssets("alipay_rsa_public_key.pem");
        
    }

    /**
     * Joins the file's lines with no line breaks between them. If opening or reading fails, the
     * exception is printed and whatever was read so far is returned, which may be nothing.
     */
    private static String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while((line = bufReader.readLine()) != null)
                result += line;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }


    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public static void pay(String subject,String body,String price,String orderNo) {
        String orderInfo = getOrderInfo(subject, body, price,orderNo);

        /**
         * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
         */
        final String sign = sign(orderInfo);
        String tempSign = sign;

        // If encoding fails, tempSign keeps the raw signature.
        try {
            //仅需对sign 做URL编码
            tempSign = URLEncoder.encode(tempSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + tempSign + "\"&"
                + getSignType();

        // PayTask.pay returns only after the payment flow ends, so it runs off the calling thread.
        // Sending the Message hands the result to the thread that owns the Handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                //调用支付接口
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * create the order info. 创建订单信息
     *
     */
    private static String getOrderInfo(String subject, String body, String price,String orderNo) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + UrlUtil.ALIPAY_NOTIFY + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";


        // 超时关闭交易
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    private static String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    private static String getSignType() {
        // Names RSA as the signature type, and pay appends it after the sign field in payInfo.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }
}
