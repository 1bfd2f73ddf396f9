package com.r0adkll.slidr.model;

import com.r0adkll.slidr.widget.SliderPanel;

/**
 * Stand-in for the interface that com.r0adkll:slidr hands back from attaching, named as the app's
 * code names it and its methods: a() locks the slide, b() unlocks it, c() is the panel that
 * slides.
 */
public interface b {
    void a();

    void b();

    SliderPanel c();
}
