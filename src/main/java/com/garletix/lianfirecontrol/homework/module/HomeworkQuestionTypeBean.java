package com.garletix.lianfirecontrol.homework.module;

/**
 * Question kinds: single choice, multiple choice, true/false and material.
 */
public enum HomeworkQuestionTypeBean {
    single_choice, choice, determine, material
}
