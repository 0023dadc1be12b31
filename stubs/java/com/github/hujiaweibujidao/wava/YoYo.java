// Stand-in for wava's YoYo (not served): hands the animation on to daimajia's YoYo.
package com.github.hujiaweibujidao.wava;

public class YoYo {

    public static com.daimajia.androidanimations.library.YoYo.AnimationComposer with(Techniques technique) {
        return com.daimajia.androidanimations.library.YoYo.with(
                com.daimajia.androidanimations.library.Techniques.valueOf(technique.name()));
    }
}
