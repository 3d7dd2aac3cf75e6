/*
 * Receives WeChat Pay payment notifications and applies them to recharge orders. notify collects
 * the Wechatpay-Nonce, Wechatpay-Serial, Wechatpay-Signature and Wechatpay-Timestamp headers plus
 * the raw body, and builds a NotificationRequest from them. WechatPay.parseCallback turns that
 * request into a WechatTransactionDTO, which is handed to
 * BillingRechargeOrderService.updatePaymentCallback. Only a non-null transaction with a true
 * update result gets status 200 and an empty body. Every other path sets 401 or 500 and returns a
 * FAIL JSON string.
 */
package com.zw.billing.controller;

import com.wechat.pay.contrib.apache.httpclient.exception.ParseException;
import com.wechat.pay.contrib.apache.httpclient.exception.ValidationException;
import com.wechat.pay.contrib.apache.httpclient.notification.NotificationRequest;
import com.zw.billing.common.WechatPay;
import com.zw.billing.domain.WechatTransactionDTO;
import com.zw.billing.service.recharge.BillingRechargeOrderService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/m/billing/wechat")
public class WechatPayController {

    private static final Logger logger = LogManager.getLogger(WechatPayController.class);

    @Autowired
    private WechatPay wechatPay;

    @Autowired
    private BillingRechargeOrderService billingOrderService;

    @RequestMapping(value = "/notify",method = RequestMethod.POST)
    @ResponseBody
    public String notify(HttpServletRequest request, HttpServletResponse response){
        try {
            //获取微信报文头
            String nonce = request.getHeader("Wechatpay-Nonce");
            String serial = request.getHeader("Wechatpay-Serial");
            String signature = request.getHeader("Wechatpay-Signature");
            String timestamp = request.getHeader("Wechatpay-Timestamp");
            // getBody consumes and closes the request stream, so the body is read exactly once,
            // here.
            String body = getBody(request);

            NotificationRequest req = new NotificationRequest.Builder().withSerialNumber(serial)
                    .withNonce(nonce) //微信报文头
                    .withTimestamp(timestamp)//微信报文头
                    .withSignature(signature)//微信报文头
                    .withBody(body) // 请求体原串
                    .build();

            WechatTransactionDTO transactionDTO = wechatPay.parseCallback(req);
            // A null transaction and a false update both fall through to the 500 reply, so an
            // unapplied notification is never answered with 200.
            if (Objects.nonNull(transactionDTO)){
                boolean result = billingOrderService.updatePaymentCallback(transactionDTO);
                if (result){
                    // Success is signalled by the status alone; the body is an empty string.
                    response.setStatus(HttpStatus.OK.value());//应答状态200
                    return "";
                }
            }

            //处理未通过返回错误
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return "{\"code\": \"FAIL\",\"message\": \"失败\"}";
        } catch (ValidationException e) {
            // 签名验证失败，返回401
            logger.error("签名验证失败",e);
            // A ValidationException, logged as a signature check failure, is the only case
            // answered with 401.
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            return "{\"code\": \"FAIL\",\"message\": \"签名验证失败\"}";
        } catch (ParseException e){
            logger.error("解析请求体失败",e);
            // A ParseException is logged as a body parse failure and gets 500 with its own
            // message, distinct from the generic reply.
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return "{\"code\": \"FAIL\",\"message\": \"解析请求体失败\"}";
        } catch (Exception e) {
            // Any other exception gets the generic 500 reply without a log entry.
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return "{\"code\": \"FAIL\",\"message\": \"失败\"}";
        }
    }

    /**
     * Reads the body line by line. readLine strips line terminators and none are added back, so
     * the returned string holds no line breaks. Try-with-resources closes the reader and, with it,
     * the request stream.
     */
    private String getBody(HttpServletRequest request) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()))) {
            StringBuilder bodyBuilder = new StringBuilder();
            String line;
            while((line = reader.readLine() )!= null) {
                bodyBuilder.append(line);
            }
            return bodyBuilder.toString();
        }
    }
}
