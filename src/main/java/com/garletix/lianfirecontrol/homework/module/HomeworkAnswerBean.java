package com.garletix.lianfirecontrol.homework.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer given to one question: data holds the picked option positions.
 */
public class HomeworkAnswerBean implements Serializable {

    public ArrayList<String> data;
    public boolean isAnswer;
}
