/*
 * Builds a prompt-based bridge between page script and Java static methods. The constructor scans
 * a class for public static methods whose first parameter is WebView, and keys each by its name
 * plus one letter per remaining parameter. It then emits a script that installs an object on
 * window whose functions send {method, types, args} through prompt(). The host is expected to pass
 * that prompt text to call(). call() rebuilds the same key from the JS typeof names, finds the
 * method, converts numbers and invokes it. The JSON it returns becomes prompt's result, whose code
 * must be 200 or the page side throws.
 */
package com.talrotor.forum.js.system;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页通过 prompt 调用 Java：把 cls 的 public static 方法（第一个参数为 WebView）暴露为
 * window[interfaceName] 下的同名 js 方法
 */
public class SystemJsCallJava {

    /**
     * Keyed by signature: for example, share(WebView, String, int) is stored as share_S_N. If two
     * methods produce the same key, only the last one put remains.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadInterfaceJS;

    public SystemJsCallJava(String interfaceName, Class cls) {
        StringBuilder sb = new StringBuilder("javascript:(function(b){console.log(\"")
                .append(interfaceName)
                .append(" initialization begin\");var a={queue:[],callback:function(){var d=Array.prototype.slice.call(arguments,0);var c=d.shift();var e=d.shift();this.queue[c].apply(this,d);if(!e){delete this.queue[c]}}};");
        for (Method method : cls.getDeclaredMethods()) {
            // The modifiers must equal exactly public|static, so a public static final or
            // synchronized method is not exposed.
            if (method.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC)) {
                continue;
            }
            String sign = signature(method);
            if (sign == null) {
                continue;
            }
            methods.put(sign, method);
            // Each exposed name is chained into one assignment, a.x=a.y=function(){...}, so all
            // names share the single dispatcher appended next. The wrapping step then gives each
            // name a closure that passes its own name as the first argument.
            sb.append("a.").append(method.getName()).append("=");
        }
        // The dispatcher records typeof for each argument. A function argument is stored in
        // a.queue and replaced by its index. The page's a.callback(index, keep, ...) later runs
        // that function and deletes it unless keep is truthy.
        sb.append("function(){var f=Array.prototype.slice.call(arguments,0);if(f.length<1){throw\"")
                .append(interfaceName)
                .append(" call error, message:miss method name\"}var e=[];for(var h=1;h<f.length;h++){var c=f[h];var j=typeof c;e[e.length]=j;if(j==\"function\"){var d=a.queue.length;a.queue[d]=c;f[h]=d}}var g=JSON.parse(prompt(JSON.stringify({method:f.shift(),types:e,args:f})));if(g.code!=200){throw\"")
                .append(interfaceName)
                .append(" call error, code:\"+g.code+\", message:\"+g.result}return g.result};Object.getOwnPropertyNames(a).forEach(function(d){var c=a[d];if(typeof c===\"function\"&&d!==\"callback\"){a[d]=function(){return c.apply(a,[d].concat(Array.prototype.slice.call(arguments,0)))}}});b.")
                .append(interfaceName)
                .append("=a;console.log(\"")
                .append(interfaceName)
                .append(" initialization end\")})(window);");
        preloadInterfaceJS = sb.toString();
    }

    /** 方法签名：方法名 + 每个参数的 js 类型缩写；首个参数必须是 WebView */
    private static String signature(Method method) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length < 1 || params[0] != WebView.class) {
            return null;
        }
        StringBuilder sign = new StringBuilder(method.getName());
        // Parameter types map to the letters that JS typeof produces in call(): String is S,
        // primitive int/long/float/double is N, boolean is B, JSONObject is O, and anything else
        // is P. P is also where a JS function argument lands, since it is sent as its queue index.
        for (int i = 1; i < params.length; i++) {
            Class<?> p = params[i];
            if (p == String.class) {
                sign.append("_S");
            } else if (p == int.class || p == long.class || p == float.class || p == double.class) {
                sign.append("_N");
            } else if (p == boolean.class) {
                sign.append("_B");
            } else if (p == JSONObject.class) {
                sign.append("_O");
            } else {
                sign.append("_P");
            }
        }
        return sign.toString();
    }

    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    /** 处理一次 prompt 调用，返回 {code, result} 的 JSON */
    public String call(WebView webView, String message) {
        if (message == null || message.length() == 0) {
            return result(500, "call data empty");
        }
        try {
            JSONObject call = JSONObject.parseObject(message);
            String methodName = call.getString("method");
            JSONArray types = call.getJSONArray("types");
            JSONArray args = call.getJSONArray("args");
            // values[0] is always the WebView, so values lines up with the Java parameter list. A
            // missing types array is treated as a call with no JS arguments.
            int n = types == null ? 0 : types.size();
            Object[] values = new Object[n + 1];
            values[0] = webView;
            StringBuilder sign = new StringBuilder(methodName);
            for (int i = 0; i < n; i++) {
                String type = types.getString(i);
                if ("string".equals(type)) {
                    sign.append("_S");
                    values[i + 1] = args.getString(i);
                } else if ("number".equals(type)) {
                    sign.append("_N");
                    // Numbers come out of fastjson as whatever boxed type it parsed, such as
                    // Integer or BigDecimal. They are narrowed to the exact primitive below.
                    values[i + 1] = args.get(i);
                } else if ("boolean".equals(type)) {
                    sign.append("_B");
                    values[i + 1] = args.getBoolean(i);
                } else if ("object".equals(type)) {
                    sign.append("_O");
                    values[i + 1] = args.getJSONObject(i);
                } else {
                    sign.append("_P");
                    values[i + 1] = args.get(i);
                }
            }
            // For example, a JS call share("t", 3) arrives with types [string, number] and builds
            // share_S_N. A different argument count or type finds nothing and returns code 500.
            Method method = methods.get(sign.toString());
            if (method == null) {
                return result(500, "not found method(" + sign + ") with valid parameters");
            }
            Class<?>[] params = method.getParameterTypes();
            for (int i = 1; i < params.length; i++) {
                // Needed because Method.invoke does not convert a BigDecimal or Long to int. For
                // example, 3.7 passed to an int parameter becomes 3 through intValue().
                if (values[i] instanceof Number) {
                    Number num = (Number) values[i];
                    if (params[i] == int.class) {
                        values[i] = num.intValue();
                    } else if (params[i] == long.class) {
                        values[i] = num.longValue();
                    } else if (params[i] == float.class) {
                        values[i] = num.floatValue();
                    } else if (params[i] == double.class) {
                        values[i] = num.doubleValue();
                    }
                }
            }
            return result(200, method.invoke(null, values));
        } catch (Exception e) {
            // An InvocationTargetException carries the method's own exception as its cause, so
            // that message is reported instead of the wrapper's.
            return result(500, "call error: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        }
    }

    private static String result(int code, Object result) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("result", result);
        return json.toJSONString();
    }
}
