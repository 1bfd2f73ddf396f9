package forumserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The wallet paths of the forum server replacement (shared/server-endpoints.tsv, area "wallet"):
 * balance and gold (table wallets), their records (bills), orders paid from the balance or with
 * gold, withdrawals with the pay password, and shipping addresses. Alipay and WeChat can't pay
 * here: their orders get the request that the app hands to the payment app and stay unpaid.
 * Own tables: orders, addresses, and the object wallet_rules (gold per yuan, withdrawal limits
 * and fee); the recharge minimum is settings' pay_charge_min, which base-setting hands the app.
 */
final class WalletArea {

    /** Pay types as PayActivity sends them; an order's allow_pay_type is a sum of them. */
    static final int PAY_GOLD = 1, PAY_BALANCE = 2, PAY_WECHAT = 4, PAY_ALIPAY = 8;
    static final int UNPAID = 0, PAID = 1, CLOSED = 2;

    private WalletArea() {
    }

    static void register(ForumServer server) {
        server.on("wallet/account", WalletArea::account);
        server.on("wallet/bill-list", WalletArea::billList);
        server.on("wallet/bill-info", WalletArea::billInfo);
        server.page("wap/wallet-record", WalletArea::recordPage);
        server.on("wallet/gift-list", WalletArea::giftList);
        server.on("reward/my-list", WalletArea::rewardList);
        server.on("wallet/recharge", call -> createOrder(call, "recharge", "余额充值",
                rechargeAmount(call), 0, PAY_WECHAT + PAY_ALIPAY, 0).getIntValue("id"));
        server.on("wallet/buy-gold", WalletArea::buyGold);
        server.on("wallet/cash-index", WalletArea::cashIndex);
        server.on("wallet/cash-apply", WalletArea::cashApply);
        server.on("wallet/third-party", WalletArea::thirdParty);
        server.on("order/create-order", WalletArea::createItemOrder);
        server.on("order/create-for-js", WalletArea::createJsOrder);
        server.on("order/get-order-for-pay", WalletArea::orderForPay);
        server.on("order/pay-order", WalletArea::payOrder);
        server.on("order/pay-result", WalletArea::payResult);
        server.on("order/close-order", WalletArea::closeOrder);
        server.on("address/list", call -> addresses(call, call.me().getIntValue("uid")));
        server.on("address/add", call -> saveAddress(call, null));
        server.on("address/modify", call -> saveAddress(call, address(call, "aid")));
        server.on("address/set-default", WalletArea::setDefaultAddress);
        server.on("address/delete", WalletArea::deleteAddress);
        server.on("user/gold-level", WalletArea::goldLevel);
    }

    // ---------------- balance and gold ----------------

    /** The user's wallet row, made with nothing in it when the user has none yet. */
    static JSONObject wallet(Store store, int uid) {
        JSONObject wallet = store.find("wallets", "uid", uid);
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("uid", uid);
            wallet.put("balance", BigDecimal.ZERO);
            wallet.put("gold", 0);
            store.table("wallets").add(wallet);
        }
        return wallet;
    }

    static BigDecimal yuan(Object value) {
        return new BigDecimal(String.valueOf(value == null ? "0" : value)).setScale(2, RoundingMode.HALF_UP);
    }

    static String text(BigDecimal yuan) {
        return yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JSONObject rules(Store store) {
        return store.object("wallet_rules");
    }

    static String goldName(Store store) {
        String name = store.object("settings").getString("gold_name");
        return name == null || name.isEmpty() ? "金币" : name;
    }

    /**
     * Moves money and gold of one user and writes the bill that tells of it; when both move (gold
     * bought from the balance), a bill for each, so that each side's records open their own side.
     */
    static JSONObject move(Store store, int uid, String kind, String title, BigDecimal amount, int gold, JSONObject order) {
        JSONObject wallet = wallet(store, uid);
        BigDecimal balance = yuan(wallet.get("balance")).add(amount);
        int golds = wallet.getIntValue("gold") + gold;
        if (balance.signum() < 0) {
            throw Call.fail(1, "余额不足");
        }
        if (golds < 0) {
            throw Call.fail(1, goldName(store) + "不足");
        }
        if (amount.signum() != 0 && gold != 0) {
            move(store, uid, kind, title, amount, 0, order);
            return move(store, uid, kind, title, BigDecimal.ZERO, gold, order);
        }
        wallet.put("balance", balance);
        wallet.put("gold", golds);
        JSONObject bill = new JSONObject(true);
        bill.put("id", store.nextId("bills", "id"));
        bill.put("uid", uid);
        bill.put("title", title);
        bill.put("amount", amount);
        bill.put("gold", gold);
        bill.put("kind", kind);
        bill.put("created", Store.now());
        bill.put("balance", balance);
        if (order != null) {
            bill.put("order_id", order.getIntValue("id"));
            bill.put("pay_type", order.getIntValue("pay_type"));
        }
        store.table("bills").add(bill);
        return bill;
    }

    static Object account(Call call) {
        JSONObject me = call.me();
        JSONObject wallet = wallet(call.store, me.getIntValue("uid"));
        JSONObject settings = call.store.object("settings");
        int perYuan = rules(call.store).getIntValue("gold_per_yuan");
        JSONObject data = new JSONObject(true);
        data.put("balance", text(yuan(wallet.get("balance"))));
        data.put("gold", String.valueOf(wallet.getIntValue("gold")));
        data.put("gold_name", goldName(call.store));
        data.put("pay", settings.getIntValue("open_pay"));
        data.put("charge", 1);
        data.put("cash", 1);
        data.put("buy_gold", settings.getIntValue("open_buy_gold"));
        data.put("buy_gold_cash", text(BigDecimal.ONE.divide(new BigDecimal(perYuan), 2, RoundingMode.HALF_UP)));
        data.put("buy_gold_str", "1元=" + perYuan + goldName(call.store));
        data.put("gift", 1);
        data.put("record", call.url("wap/wallet-record"));
        if (isEmpty(me.getString("pay_password"))) {
            data.put("tips", "为了您的资金安全，请先设置提现密码，去设置");
            data.put("tips_type", 2);
        }
        return data;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static String signed(BigDecimal value) {
        return (value.signum() > 0 ? "+" : "") + text(value);
    }

    /** Bills of the signed-in user, newest first, that pass the filter. */
    static List<JSONObject> bills(Call call, Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : call.store.where("bills", "uid", call.me().getIntValue("uid"))) {
            if (filter.test(bill)) {
                found.add(bill);
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** type 0: balance records, 1: gold records (AssetBalanceAdapter rows). */
    static Object billList(Call call) {
        final boolean gold = call.num("type") == 1;
        JSONArray rows = new JSONArray();
        for (JSONObject bill : bills(call, b -> gold ? b.getIntValue("gold") != 0 : yuan(b.get("amount")).signum() != 0)) {
            JSONObject row = new JSONObject(true);
            row.put("id", bill.getIntValue("id"));
            row.put("type", bill.getString("title"));
            row.put("note", gold ? goldName(call.store) : "余额");
            row.put("date", date(bill.getLongValue("created")));
            row.put("amount", gold ? (bill.getIntValue("gold") > 0 ? "+" : "") + bill.getIntValue("gold")
                    : signed(yuan(bill.get("amount"))));
            rows.add(row);
        }
        return Call.page(rows, call.page(), 20);
    }

    /** The consumption record page (wallet/account's record): what the signed-in user spent, newest first. */
    static Object recordPage(Call call) {
        StringBuilder rows = new StringBuilder();
        for (JSONObject bill : bills(call, b -> yuan(b.get("amount")).signum() < 0 || b.getIntValue("gold") < 0)) {
            rows.append("<li>").append(PaiArea.escape(bill.getString("title"))).append(" ").append(date(bill.getLongValue("created")))
                    .append(" ").append(yuan(bill.get("amount")).signum() < 0 ? text(yuan(bill.get("amount")))
                            : bill.getIntValue("gold") + goldName(call.store)).append("</li>");
        }
        return ForumServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>消费明细</title></head>"
                + "<body><h1>消费明细</h1><ul>" + rows + "</ul></body></html>");
    }

    static Object billInfo(Call call) {
        JSONObject bill = call.store.find("bills", "id", call.num("id"));
        if (bill == null || bill.getIntValue("uid") != call.me().getIntValue("uid")) {
            throw Call.fail(1, "没有这条记录");
        }
        // A record of gold alone (a reward or gift in gold, gold bought) tells its gold.
        BigDecimal amount = yuan(bill.get("amount"));
        int gold = amount.signum() == 0 ? bill.getIntValue("gold") : 0;
        JSONObject data = new JSONObject(true);
        data.put("type", bill.getString("title"));
        data.put("type2", amount.signum() < 0 || gold < 0 ? "支出" : "收入");
        data.put("amount", gold == 0 ? signed(amount) : (gold > 0 ? "+" : "") + gold + goldName(call.store));
        data.put("account_balance", text(yuan(bill.get("balance"))));
        data.put("date", date(bill.getLongValue("created")));
        data.put("note", bill.getIntValue("gold") == 0 ? bill.getString("title")
                : bill.getString("title") + " " + bill.getIntValue("gold") + goldName(call.store));
        // Only an outside payer (WeChat, Alipay) has a payment number: the balance and gold have none.
        boolean outside = bill.getIntValue("pay_type") == PAY_WECHAT || bill.getIntValue("pay_type") == PAY_ALIPAY;
        data.put("pay_type", outside ? payTypeName(bill.getIntValue("pay_type")) : "");
        data.put("out_trade_no", bill.containsKey("order_id") ? orderNo(bill.getIntValue("order_id")) : "");
        data.put("trade_no", outside ? "B" + bill.getIntValue("id") : "");
        return data;
    }

    static String payTypeName(int payType) {
        switch (payType) {
            case PAY_GOLD: return "金币";
            case PAY_BALANCE: return "余额";
            case PAY_WECHAT: return "微信";
            case PAY_ALIPAY: return "支付宝";
            default: return "";
        }
    }

    /** The signed-in user's rows of a table where to_uid is the user (gifts and rewards received), newest first. */
    static List<JSONObject> received(Call call, String table) {
        List<JSONObject> found = call.store.where(table, "to_uid", call.me().getIntValue("uid"));
        Collections.reverse(found);
        return found;
    }

    /** Gifts received (the Pai area's pai_gifts): MyGiftDetailEntity rows. */
    static Object giftList(Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject sent : received(call, "pai_gifts")) {
            JSONObject row = new JSONObject(true);
            JSONObject from = call.store.user(sent.getIntValue("from_uid"));
            JSONObject gift = call.store.find("gifts", "gid", sent.getIntValue("gid"));
            row.put("title", (gift == null ? "" : gift.getString("name")) + " x" + sent.getIntValue("num"));
            row.put("from", from == null ? "" : ProfileArea.name(from));
            row.put("date", date(sent.getLongValue("created")));
            row.put("cover", gift == null ? "" : call.url(gift.getString("cover")));
            row.put("url", "");
            rows.add(row);
        }
        return Call.page(rows, call.page(), 20);
    }

    /** Rewards received (the Pai area's rewards), type 1 in money, 2 in gold: MyRewardBalanceEntity rows. */
    static Object rewardList(Call call) {
        final boolean gold = call.num("type") == 2;
        JSONArray rows = new JSONArray();
        for (JSONObject reward : received(call, "rewards")) {
            if (gold ? reward.getIntValue("gold") <= 0 : yuan(reward.get("cash")).signum() <= 0) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            JSONObject from = call.store.user(reward.getIntValue("from_uid"));
            row.put("amount", gold ? "+" + reward.getIntValue("gold") : signed(yuan(reward.get("cash"))));
            row.put("username", from == null ? "" : ProfileArea.name(from));
            row.put("avatar", from == null ? "" : call.url(from.getString("faceurl")));
            row.put("desc", reward.getString("desc"));
            row.put("date", date(reward.getLongValue("created")));
            row.put("sourceid", reward.getString("target_id"));
            row.put("sourcetype", reward.getIntValue("type"));
            row.put("sourcelink", "");
            rows.add(row);
        }
        return Call.page(rows, call.page(), 20);
    }

    // ---------------- orders ----------------

    static String orderNo(int id) {
        return String.format("%08d", id);
    }

    static BigDecimal rechargeAmount(Call call) {
        BigDecimal amount = yuan(call.dbl("amount"));
        // The app shows this minimum from base-setting's pay_charge_min.
        BigDecimal min = yuan(call.store.object("settings").get("pay_charge_min"));
        if (amount.signum() <= 0 || amount.compareTo(min) < 0) {
            throw Call.fail(1, "单次充值不得低于" + text(min) + "元");
        }
        return amount;
    }

    static JSONObject createOrder(Call call, String kind, String title, BigDecimal amount, int sendType, int allowPayType, int gold) {
        JSONObject me = call.me();
        if (amount.signum() <= 0) {
            throw Call.fail(1, "订单金额有误");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", call.store.nextId("orders", "id"));
        order.put("uid", me.getIntValue("uid"));
        order.put("kind", kind);
        order.put("title", title);
        order.put("amount", amount);
        order.put("gold", gold);
        order.put("send_type", sendType);
        order.put("allow_pay_type", allowPayType);
        order.put("status", UNPAID);
        order.put("created", Store.now());
        call.store.table("orders").add(order);
        return order;
    }

    /** Gold bought at the store's rate (wallet_rules.gold_per_yuan), paid by balance or a payment app. */
    static Object buyGold(Call call) {
        int gold = call.num("gold");
        if (gold <= 0) {
            throw Call.fail(1, "请输入正确的数量");
        }
        BigDecimal amount = new BigDecimal(gold).divide(new BigDecimal(rules(call.store).getIntValue("gold_per_yuan")), 2, RoundingMode.UP);
        return createOrder(call, "gold", "购买" + goldName(call.store), amount, 0,
                PAY_BALANCE + PAY_WECHAT + PAY_ALIPAY, gold).getIntValue("id");
    }

    /** An order from a web page: item is the goods as JSON (title, price, num). */
    static JSONObject itemOrder(Call call, JSONObject p) {
        JSONObject item;
        try {
            item = JSON.parseObject(p.getString("item"));
        } catch (RuntimeException e) {
            item = null;
        }
        if (item == null || isEmpty(item.getString("title"))) {
            throw Call.fail(1, "商品信息有误");
        }
        BigDecimal amount = yuan(item.containsKey("amount") ? item.get("amount") : item.get("price"))
                .multiply(new BigDecimal(Math.max(1, item.getIntValue("num"))));
        JSONObject order = createOrder(call, "item", item.getString("title"), amount.setScale(2, RoundingMode.HALF_UP),
                p.getIntValue("send_type"), p.getIntValue("allow_pay_type"), 0);
        if (p.getIntValue("address") > 0) {
            order.put("address_id", p.getIntValue("address"));
        }
        return order;
    }

    static Object createItemOrder(Call call) {
        JSONObject data = new JSONObject();
        data.put("order_id", itemOrder(call, call.p).getIntValue("id"));
        return data;
    }

    static Object createJsOrder(Call call) {
        JSONObject p;
        try {
            p = JSON.parseObject(call.str("json"));
        } catch (RuntimeException e) {
            p = null;
        }
        if (p == null) {
            throw Call.fail(1, "订单信息有误");
        }
        JSONObject data = new JSONObject();
        data.put("order_id", itemOrder(call, p).getIntValue("id"));
        return data;
    }

    /** The signed-in user's order of the request's order_id. */
    static JSONObject order(Call call) {
        JSONObject order = call.store.find("orders", "id", call.num("order_id"));
        if (order == null || order.getIntValue("uid") != call.me().getIntValue("uid")) {
            throw Call.fail(1, "订单不存在");
        }
        return order;
    }

    static Object orderForPay(Call call) {
        JSONObject order = order(call);
        if (order.getIntValue("status") != UNPAID) {
            throw Call.fail(1, order.getIntValue("status") == PAID ? "订单已支付" : "订单已关闭");
        }
        JSONObject data = new JSONObject(true);
        data.put("title", order.getString("title"));
        data.put("amount", text(yuan(order.get("amount"))));
        data.put("send_type", order.getIntValue("send_type"));
        data.put("allow_pay_type", order.getIntValue("allow_pay_type"));
        JSONArray address = new JSONArray();
        if (order.getIntValue("send_type") != 0) {
            JSONObject chosen = call.store.find("addresses", "aid", order.getIntValue("address_id"));
            List<JSONObject> mine = call.store.where("addresses", "uid", order.getIntValue("uid"));
            if (chosen == null && !mine.isEmpty()) {
                chosen = addressList(call.store, order.getIntValue("uid")).get(0);
            }
            if (chosen != null) {
                JSONObject aid = new JSONObject();
                aid.put("aid", chosen.getIntValue("aid"));
                address.add(aid);
            }
        }
        data.put("address", address);
        return data;
    }

    /**
     * Pays an order. From the balance (the pay password checked) or with gold (PayActivity sends
     * no password for it) it is paid at once;
     * Alipay and WeChat get the request that the app hands to their app, which can't pay here,
     * so the order stays unpaid.
     */
    static Object payOrder(Call call) {
        JSONObject me = call.me();
        JSONObject order = order(call);
        int payType = call.num("pay_type");
        int allowed = order.getIntValue("allow_pay_type");
        if (order.getIntValue("status") != UNPAID) {
            throw Call.fail(1, order.getIntValue("status") == PAID ? "订单已支付" : "订单已关闭");
        }
        if (payType != PAY_GOLD && payType != PAY_BALANCE && payType != PAY_WECHAT && payType != PAY_ALIPAY
                || allowed != 0 && (allowed & payType) == 0) {
            throw Call.fail(1, "该订单不支持这种支付方式");
        }
        if (order.getIntValue("send_type") != 0) {
            JSONObject address = call.store.find("addresses", "aid", call.num("address_id"));
            if (address == null || address.getIntValue("uid") != me.getIntValue("uid")) {
                throw Call.fail(1, "请选择收货地址");
            }
            order.put("address_id", address.getIntValue("aid"));
        }
        order.put("msg", call.str("msg"));
        JSONObject data = new JSONObject(true);
        if (payType == PAY_ALIPAY || payType == PAY_WECHAT) {
            order.put("prepay", payType);
        }
        if (payType == PAY_ALIPAY) {
            // Alipay's app payment string carries the merchant's app_id, a sign_type and a sign,
            // with the order fields inside biz_content. This string has an empty app_id, no
            // signature and the order fields at the top level, so the Alipay app will not accept
            // it.
            data.put("ali", "app_id=&method=alipay.trade.app.pay&out_trade_no=" + orderNo(order.getIntValue("id"))
                    + "&total_amount=" + text(yuan(order.get("amount"))) + "&subject=" + order.getString("title"));
            return data;
        }
        if (payType == PAY_WECHAT) {
            JSONObject wx = new JSONObject(true);
            // In WeChat Pay, appid, partnerid and prepayid come from WeChat's unified order call,
            // and sign is computed over these fields. Here appid, partnerid and sign are empty,
            // and prepayid is built from the order number, so WeChat refuses the payment.
            wx.put("appid", "");
            wx.put("partnerid", "");
            wx.put("prepayid", "wx" + orderNo(order.getIntValue("id")));
            wx.put("packageValue", "Sign=WXPay");
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(Store.now()));
            wx.put("sign", "");
            data.put("wx", wx);
            return data;
        }
        order.put("pay_type", payType);
        BigDecimal amount = yuan(order.get("amount"));
        int uid = me.getIntValue("uid");
        if (payType == PAY_BALANCE) {
            checkPayPassword(me, call.str("password"));
            move(call.store, uid, order.getString("kind"), order.getString("title"), amount.negate(),
                    "gold".equals(order.getString("kind")) ? order.getIntValue("gold") : 0, order);
        } else {
            int price = amount.multiply(new BigDecimal(rules(call.store).getIntValue("gold_per_yuan")))
                    .setScale(0, RoundingMode.UP).intValue();
            move(call.store, uid, order.getString("kind"), order.getString("title"), BigDecimal.ZERO, -price, order);
        }
        order.put("status", PAID);
        order.put("paid", Store.now());
        return data;
    }

    /** The pay password as the app sends it (DensityUtil.encrypt of the digits) against the stored one. */
    static void checkPayPassword(JSONObject user, String key) {
        if (isEmpty(user.getString("pay_password"))) {
            throw Call.fail(1, "请先设置支付密码");
        }
        if (!user.getString("pay_password").equals(key)) {
            throw Call.fail(1, "支付密码错误");
        }
    }

    /** What the store says of the order; a payment reported by the app counts only when the store holds it. */
    static Object payResult(Call call) {
        JSONObject order = order(call);
        if (order.getIntValue("status") != PAID) {
            throw Call.fail(1, "订单未支付");
        }
        return null;
    }

    static Object closeOrder(Call call) {
        JSONObject order = call.store.find("orders", "id", call.num("id"));
        if (order == null || order.getIntValue("uid") != call.me().getIntValue("uid")) {
            throw Call.fail(1, "订单不存在");
        }
        if (order.getIntValue("status") == PAID) {
            throw Call.fail(1, "订单已支付");
        }
        order.put("status", CLOSED);
        return null;
    }

    // ---------------- withdrawal ----------------

    static Object cashIndex(Call call) {
        JSONObject me = call.me();
        JSONObject rules = rules(call.store);
        JSONObject data = new JSONObject(true);
        data.put("balance", text(yuan(wallet(call.store, me.getIntValue("uid")).get("balance"))));
        data.put("pwd", isEmpty(me.getString("pay_password")) ? 0 : 1);
        data.put("phone", isEmpty(me.getString("phone")) ? 0 : 1);
        data.put("is_wx", 1);
        data.put("is_ali", 1);
        data.put("nickname", me.getString("wx_nickname"));
        data.put("account", me.getString("cash_account"));
        data.put("ali_nickname", me.getString("cash_name"));
        data.put("min", rules.getFloatValue("cash_min"));
        data.put("max", rules.getString("cash_max"));
        data.put("fee", rules.getFloatValue("cash_fee"));
        data.put("fee_min", rules.getDoubleValue("cash_fee_min"));
        data.put("fee_max", rules.getDoubleValue("cash_fee_max"));
        data.put("tips", rules.getString("cash_tips"));
        return data;
    }

    /** A withdrawal to WeChat (type 4, bound account) or Alipay (8, account and name): taken from the balance. */
    static Object cashApply(Call call) {
        JSONObject me = call.me();
        JSONObject rules = rules(call.store);
        checkPayPassword(me, call.str("key"));
        BigDecimal amount = yuan(call.dbl("amt"));
        if (amount.signum() <= 0 || amount.compareTo(yuan(rules.get("cash_min"))) < 0) {
            throw Call.fail(1, "提现金额不得低于" + text(yuan(rules.get("cash_min"))) + "元");
        }
        if (amount.compareTo(yuan(rules.get("cash_max"))) > 0) {
            throw Call.fail(1, "提现金额超过单次限制");
        }
        String to;
        if (call.num("type") == PAY_ALIPAY) {
            String account = call.required("account", "请输入支付宝提现账号");
            String name = call.required("name", "请输入支付宝提现姓名");
            me.put("cash_account", account);
            me.put("cash_name", name);
            to = "支付宝 " + account;
        } else if (call.num("type") == PAY_WECHAT) {
            if (isEmpty(me.getString("wx_nickname"))) {
                throw Call.fail(1, "微信尚未绑定");
            }
            to = "微信 " + me.getString("wx_nickname");
        } else {
            throw Call.fail(1, "不支持的提现方式");
        }
        move(call.store, me.getIntValue("uid"), "cash", "提现到" + to, amount.negate(), 0, null);
        return null;
    }

    /** Which outside accounts are bound to the user (wx_openid, qq_openid, wb_openid on the users row). */
    static Object thirdParty(Call call) {
        JSONObject me = call.me();
        JSONObject data = new JSONObject(true);
        data.put("is_bind_wx", isEmpty(me.getString("wx_openid")) ? 0 : 1);
        data.put("is_bind_qq", isEmpty(me.getString("qq_openid")) ? 0 : 1);
        data.put("is_bind_wb", isEmpty(me.getString("wb_openid")) ? 0 : 1);
        return data;
    }

    static Object goldLevel(Call call) {
        JSONObject user = call.store.user(call.num("uid"));
        if (user == null) {
            user = call.store.find("users", "username", call.str("username"));
        }
        if (user == null) {
            throw Call.fail(1100, "用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("u_level", user.getString("u_level"));
        data.put("u_level_name", user.getString("u_level_name"));
        data.put("u_level_num", String.valueOf(wallet(call.store, user.getIntValue("uid")).getIntValue("gold")));
        return data;
    }

    // ---------------- shipping addresses ----------------

    /** The user's addresses, the default one first. */
    static List<JSONObject> addressList(Store store, int uid) {
        List<JSONObject> list = store.where("addresses", "uid", uid);
        list.sort((a, b) -> b.getIntValue("is_default") - a.getIntValue("is_default"));
        return list;
    }

    static Object addresses(Call call, int uid) {
        return new JSONArray(new ArrayList<Object>(addressList(call.store, uid)));
    }

    static JSONObject address(Call call, String key) {
        JSONObject address = call.store.find("addresses", "aid", call.num(key));
        if (address == null || address.getIntValue("uid") != call.me().getIntValue("uid")) {
            throw Call.fail(1, "收货地址不存在");
        }
        return address;
    }

    static Object saveAddress(Call call, JSONObject address) {
        int uid = call.me().getIntValue("uid");
        String name = call.required("name", "请输入收货人姓名");
        String mobile = call.required("mobile", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) {
            throw Call.fail(1, "请输入正确的手机号码");
        }
        String province = call.required("province", "请选择所在地区");
        String detail = call.required("detail", "请输入详细地址");
        if (address == null) {
            address = new JSONObject(true);
            address.put("aid", call.store.nextId("addresses", "aid"));
            address.put("uid", uid);
            call.store.table("addresses").add(address);
        }
        address.put("name", name);
        address.put("mobile", mobile);
        address.put("province", province);
        address.put("city", call.str("city"));
        address.put("area", call.str("area"));
        address.put("detail", detail);
        boolean first = call.store.where("addresses", "uid", uid).size() == 1;
        if (call.num("is_default") == 1 || first) {
            makeDefault(call.store, address);
        } else {
            address.put("is_default", 0);
        }
        return address;
    }

    static void makeDefault(Store store, JSONObject address) {
        for (JSONObject other : store.where("addresses", "uid", address.getIntValue("uid"))) {
            other.put("is_default", 0);
        }
        address.put("is_default", 1);
    }

    static Object setDefaultAddress(Call call) {
        makeDefault(call.store, address(call, "aid"));
        return null;
    }

    /** Deletes an address; when it was the default one, the newest left becomes the default. */
    static Object deleteAddress(Call call) {
        JSONObject address = address(call, "aid");
        call.store.table("addresses").remove(address);
        List<JSONObject> left = call.store.where("addresses", "uid", address.getIntValue("uid"));
        if (address.getIntValue("is_default") == 1 && !left.isEmpty()) {
            makeDefault(call.store, left.get(left.size() - 1));
        }
        return null;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
