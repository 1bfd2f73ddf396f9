/*
 * Reads the signing certificate of the running package as a character string and logs it.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

public class SignatureHelper {
   public static String getAppSignature(Context context) {
       String result = "";
       try {
           String packageName = context.getPackageName();
           PackageManager pm = context.getPackageManager();
           PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
           // Only the first signature is used. Any exception, such as an empty signatures array,
           // is printed and the method returns the initial empty result.
           Signature signature = packageInfo.signatures[0];
           result = signature.toCharsString();
           Log.i("get signature", result);
       } catch (Exception e) {
           e.printStackTrace();
       }

       return result;
   }
}
