// Stand-in for wava's Techniques (not served): the techniques the app plays, named as daimajia's.
package com.github.hujiaweibujidao.wava;

public enum Techniques {
    Bounce
}
