/*
 * Lists the eight AMR-NB modes in order, so their ordinals run from 0 to 7.
 */
package cn.talvador.playercommunity.legacy.jni;

/**
 * AMR-NB modes; the ordinal is the mode number (frame type) given to AMREncoder.
 */
public enum AmrMode {
    MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122
}
