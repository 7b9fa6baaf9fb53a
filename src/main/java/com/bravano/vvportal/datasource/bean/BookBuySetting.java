package com.bravano.vvportal.datasource.bean;

import java.io.Serializable;

/**
 * One entry of a book's "book_business_buy_setting" list, read with Gson into BookDetail.buySettings.
 * No caller reads its fields yet.
 */
public class BookBuySetting implements Serializable {
}
