/*
 * Stand-in for the UROI ad statistics SDK (com.bytedance.uroi), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        baidu, bytedance_pangle, gdt, other
    }
}
