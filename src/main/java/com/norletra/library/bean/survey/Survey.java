package com.norletra.library.bean.survey;

import java.io.Serializable;

/**
 * One answered question of the health survey, stored by UserKeeper as JSON.
 */
public class Survey implements Serializable {

    private int id;
    private String answer;
}
