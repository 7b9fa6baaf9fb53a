package com.bravano.vvportal.training.datasource;

/**
 * The /data/getBookInfo reply of a training, as ResponseParser.parseBookInfo reads it with Gson.
 */
public class BookInfoResp {
}
