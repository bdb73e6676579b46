/*
 * Plain holder of seven public String fields, with no methods or validation.
 */
package com.brarilin.te.bean;

public class BuyPackage {

  public String time;
  public String pic;
  public String buy;
  public String price;
  public String name;
  public String unitPrice;
  public String usefulLife;



}
