package com.bravano.vvportal.training.datasource;

import java.io.Serializable;

/**
 * An item (lesson entry) of a training's book, listed on the training detail screen.
 */
public class BookInfoItem implements Serializable {
}
