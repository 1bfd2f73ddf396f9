/*
 * Builds JSON request bodies for forum, wallet, address, order, account-verification and reward
 * endpoints, and hands each one to the inherited request method. Every public method creates a
 * fresh JSONObject, copies its arguments into it under fixed keys, and calls request with one
 * ApiUrls constant and the caller's callback. The class keeps no state between calls, so nothing
 * here requires the calls to come in any order. The type parameter T is only passed through to
 * ApiRequest and ResponseCallback. Argument names and JSON keys do not always match, so each
 * method's key mapping is what the server actually receives.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * Declares no fields of its own, so every call depends only on its arguments. T is chosen by
 * whoever creates the instance and must match what the callbacks passed in expect.
 */
public class ForumApi2<T> extends ApiRequest<T> {

    /**
     * Endpoints without parameters, like this one, still send a new empty JSONObject rather than
     * null. fetchPending, fetchAddressList, fetchWithdrawOptions and fetchPaymentOptions follow
     * the same pattern.
     */
    public void fetchHome(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.FETCH_HOME, json, callback);
    }

    /**
     * page is sent as "page" and type as "type". Swapping the arguments requests a different
     * page of a different type without any error.
     */
    public void fetchPageByType(int page, int type, ResponseCallback<T> callback) {
        // The puts are wrapped in try/catch. If a put throws, the stack trace is printed and the
        // request below is still sent, carrying whichever keys were added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_PAGE_BY_TYPE, json, callback);
    }

    /**
     * This has the same layout as fetchPageByType: page fills "page" and type fills "type".
     */
    public void fetchFeed(int page, int type, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Only the FETCH_FEED endpoint separates this call from fetchPageByType; the body is built
        // identically.
        request(ApiUrls.FETCH_FEED, json, callback);
    }

    /** 余额（type 0）或金币（type 1）明细，按页 */
    public void getAssetBalanceList(int page, int type, ResponseCallback<T> callback) {
        // Unlike most methods here, these puts have no try/catch. An exception from put reaches
        // the caller and no request is made. The same holds for setPayPasswordByPhone,
        // setPayPasswordByEmail, sendPhoneCode and sendEmailCode.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("type", type);
        request(ApiUrls.walletBillList, json, callback);
    }

    public void fetchPending(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.FETCH_PENDING, json, callback);
    }

    public void fetchDetail(int id, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The id goes under "id" here and in removeOrder and removeItem. fetchOrderStatus and
            // confirmOrder send their id under "order_id" instead.
            json.put("id", id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_DETAIL, json, callback);
    }

    public void fetchByAid(int aid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // Sent under "aid", the same key updateAddress and deleteAddress use to name an
            // address.
            json.put("aid", aid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_BY_AID, json, callback);
    }

    // 用户添加收货地址
    public void addAddress(String name, String mobile, String province, int isDefault, String city, String area, String detail, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("province", province);
            // isDefault sits between province and city in the parameter list, so a positional
            // caller must put the int there. It is sent as an int under "is_default", not as a
            // boolean.
            json.put("is_default", isDefault);
            json.put("city", city);
            json.put("area", area);
            json.put("detail", detail);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.ADD_ADDRESS, json, callback);
    }
    // 用户修改收货地址
    public void updateAddress(int aid, String name, String mobile, String province, int isDefault, String city, String area, String detail, ResponseCallback<T> callback) {
        // Sends the same keys as addAddress plus "aid". Here aid comes first in the parameter
        // list, while isDefault still follows province.
        JSONObject json = new JSONObject();
        try {
            json.put("aid", aid);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("is_default", isDefault);
            json.put("province", province);
            json.put("city", city);
            json.put("area", area);
            json.put("detail", detail);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.UPDATE_ADDRESS, json, callback);
    }

    public void deleteAddress(int aid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // Only the address id is sent. The other address fields are not needed to delete.
            json.put("aid", aid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.DELETE_ADDRESS, json, callback);
    }

    public void fetchAddressList(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.FETCH_ADDRESS_LIST, json, callback);
    }

    public void removeOrder(int id, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REMOVE_ORDER, json, callback);
    }

    public void removeItem(int id, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REMOVE_ITEM, json, callback);
    }

    public void submitWithdraw(int type, float amount, String key, String account, String name, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // amount, a float, goes under the short key "amt". type, key, account and name go
            // under their own names.
            json.put("amt", amount);
            json.put("key", key);
            json.put("type", type);
            json.put("account", account);
            json.put("name", name);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.SUBMIT_WITHDRAW, json, callback);
    }

    public void fetchRecords(int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // page is the only field, so the endpoint itself decides which records are listed.
            json.put("page", page);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_RECORDS, json, callback);
    }

    public void fetchWithdrawOptions(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.FETCH_WITHDRAW_OPTIONS, json, callback);
    }

    public void fetchPaymentOptions(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.FETCH_PAYMENT_OPTIONS, json, callback);
    }

    public void fetchOrderStatus(int id, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The parameter is named id but is sent as "order_id", matching confirmOrder.
            json.put("order_id", id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_ORDER_STATUS, json, callback);
    }

    public void exchangeGold(int amount, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The amount parameter is sent under "gold", so the server reads it as a gold count.
            json.put("gold", amount);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.EXCHANGE_GOLD, json, callback);
    }

    public void rechargeAmount(float amount, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // Unlike exchangeGold's int, this amount is a float and keeps its own name, "amount".
            json.put("amount", amount);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.RECHARGE_AMOUNT, json, callback);
    }

    // 用户订单支付
    public void payOrder(int orderId, int addressId, int payType, String password, String message, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // message is sent as "msg". password is put exactly as received, since this method
            // does not transform it.
            json.put("order_id", orderId);
            json.put("address_id", addressId);
            json.put("pay_type", payType);
            json.put("password", password);
            json.put("msg", message);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.PAY_ORDER, json, callback);
    }

    // 用户修改密码
    public void changePassword(String oldPwd, String newPwd, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The old and new passwords go under "old_pwd" and "new_pwd", as passed, with no check
            // here that they differ.
            json.put("old_pwd", oldPwd);
            json.put("new_pwd", newPwd);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHANGE_PASSWORD, json, callback);
    }

    public void resetPassword(String code, String verifyCode, String newPassword, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // Three differently named keys: code becomes "auth_code", verifyCode becomes
            // "sms_code" and newPassword becomes "pwd".
            json.put("auth_code", code);
            json.put("sms_code", verifyCode);
            json.put("pwd", newPassword);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.RESET_PASSWORD, json, callback);
    }

    public void verifySmsCode(String phone, String verifyCode, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // phone is sent under "code" and verifyCode under "key", so callers must keep this
            // argument order.
            json.put("code", phone);
            json.put("key", verifyCode);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_SMS_CODE, json, callback);
    }

    public void verifyCaptcha(String code, String key, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The captcha text goes under "verifyCode" and its key under "key"; sendPhoneCode and
            // sendEmailCode reuse "verifyCode" for picture codes.
            json.put("verifyCode", code);
            json.put("key", key);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_CAPTCHA, json, callback);
    }

    public void bindPhone(int type, String data, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // bindPhone, unbindAccount and checkAuthCode all build this body, an int "type" and
            // the data string under "code". Only the endpoint tells them apart.
            json.put("type", type);
            json.put("code", data);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.BIND_PHONE, json, callback);
    }

    public void unbindAccount(int type, String data, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("code", data);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.UNBIND_ACCOUNT, json, callback);
    }

    public void checkAuthCode(int type, String data, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("code", data);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHECK_AUTH_CODE, json, callback);
    }

    /**
     * The code is sent under "verifyCode", the same key verifyCaptcha uses for its code.
     */
    public void verifyPayCode(String verifyCode, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("verifyCode", verifyCode);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_PAY_CODE, json, callback);
    }

    // 绑定第三方账号
    public void bindThirdParty(int thirdType, int type, String openid, String unionid, String name, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // thirdType is sent as "third" and name as "nickname". openid and unionid keep their
            // own names.
            json.put("third", thirdType);
            json.put("type", type);
            json.put("openid", openid);
            json.put("unionid", unionid);
            json.put("nickname", name);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.BIND_THIRD_PARTY, json, callback);
    }

    public void confirmOrder(int id, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // Sends the same body as fetchOrderStatus, a single "order_id"; only CONFIRM_ORDER
            // differs.
            json.put("order_id", id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CONFIRM_ORDER, json, callback);
    }

    /**
     * Each argument fills the key of its name: type goes to "type", item to "item",
     * sendType to "send_type", address (a String) to "address", payTarget to "pay_target" and
     * allowPayType to "allow_pay_type". Callers must pass values by position according to these
     * keys.
     */
    public void createOrder(int type, String item, int sendType, String address, int payTarget, int allowPayType, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("item", item);
            json.put("send_type", sendType);
            json.put("address", address);
            json.put("pay_target", payTarget);
            json.put("allow_pay_type", allowPayType);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CREATE_ORDER, json, callback);
    }
    // 上传Json数据
    public void uploadJson(String data, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The data string is stored as a plain string value under "json". It is not parsed
            // here, so it reaches the server as a string, not as nested JSON.
            json.put("json", data);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.UPLOAD_JSON, json, callback);
    }

    /**
     * orderId is sent under "order_id", so the server reads it as an order id.
     */
    public void reportResult(int orderId, int result, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            // result is sent as an int under "result" beside the order id.
            json.put("result", result);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REPORT_RESULT, json, callback);
    }
    /**
     * page is sent as the "page" number and uid as "uid".
     */
    public void fetchPackageList(int packageId, int page, int uid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // packageId goes under "package_id", the same key fetchPackageDetail and
            // receivePackage use.
            json.put("package_id", packageId);
            json.put("page", page);
            json.put("uid", uid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_PACKAGE_LIST, json, callback);
    }

    /**
     * Each argument is sent under the key of its name: source as "source", sourceId as
     * "source_id", num as "num", sum as "sum" and msg as "msg", after type under "type".
     */
    public void submitReward(int type, int source, int sourceId, int num, String sum, String msg, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("source", source);
            json.put("source_id", sourceId);
            json.put("num", num);
            // sum is a String while num is an int, so sum is sent as a JSON string value, not a
            // number.
            json.put("sum", sum);
            json.put("msg", msg);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.SUBMIT_REWARD, json, callback);
    }
    /**
     * fetchPackageDetail and receivePackage build identical bodies and differ only in endpoint.
     */
    public void fetchPackageDetail(int packageId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_id", packageId);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_PACKAGE_DETAIL, json, callback);
    }
    public void receivePackage(int packageId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_id", packageId);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.RECEIVE_PACKAGE, json, callback);
    }

    public void fetchMessages(int type, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // This method takes type before page, the reverse of fetchPageByType, fetchFeed and
            // getAssetBalanceList. Keys are set by name, so each is correct as long as callers
            // follow its own signature.
            json.put("type", type);
            json.put("page", page);
        } catch(Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FETCH_MESSAGES, json, callback);
    }

    /**
     * 通过手机验证码重设支付密码
     *
     * @param code     短信验证码
     * @param password 已加密的新密码
     */
    public void setPayPasswordByPhone(String code, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // setPayPasswordByPhone and setPayPasswordByEmail build identical bodies. Only
        // walletFindPaymentKey or walletFindPaymentKeyByEmail decides which channel's code is
        // checked.
        params.put("code", code);
        params.put("password", password);
        request(ApiUrls.walletFindPaymentKey, params, callback);
    }

    /** 通过邮箱验证码重设支付密码 */
    public void setPayPasswordByEmail(String code, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("code", code);
        params.put("password", password);
        request(ApiUrls.walletFindPaymentKeyByEmail, params, callback);
    }

    /**
     * 给当前账号绑定的手机发验证码
     *
     * @param type    验证码用途
     * @param picCode 图片验证码
     */
    public void sendPhoneCode(int type, String picCode, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // picCode goes under "verifyCode", the same key verifyCaptcha and verifyPayCode use.
        params.put("verifyCode", picCode);
        request(ApiUrls.userSendMyVerifyCode, params, callback);
    }

    /** 给当前账号绑定的手机发验证码，同 sendPhoneCode */
    public void sendSmsCode(int type, String picCode, ResponseCallback<T> callback) {
        // Delegates with arguments unchanged, so it reaches userSendMyVerifyCode with exactly the
        // body sendPhoneCode builds.
        sendPhoneCode(type, picCode, callback);
    }

    /** 给当前账号绑定的邮箱发验证码 */
    public void sendEmailCode(int type, String picCode, ResponseCallback<T> callback) {
        // Same body as sendPhoneCode, including the missing try/catch; only the
        // userSendMyEmailCode endpoint differs.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("verifyCode", picCode);
        request(ApiUrls.userSendMyEmailCode, params, callback);
    }
}
