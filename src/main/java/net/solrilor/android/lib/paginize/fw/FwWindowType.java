package net.solrilor.android.lib.paginize.fw;

/**
 * Enumerates two window types, GLOBAL and APPLICATION, without extra fields.
 */
public enum FwWindowType {
  GLOBAL,

  APPLICATION
}
