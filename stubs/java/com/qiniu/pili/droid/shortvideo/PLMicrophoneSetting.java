package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLMicrophoneSetting of the Qiniu PLDroid short video SDK: microphone settings (the app keeps the defaults). */
public class PLMicrophoneSetting {
}
