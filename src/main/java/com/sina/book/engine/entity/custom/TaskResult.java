/*
 * Pairs an int state code with an arbitrary result object, both public and set by the constructor,
 * and prints both in toString.
 */
package com.sina.book.engine.entity.custom;

public class TaskResult {
    /**
     * 状态码，可根据不同的状态进行不同处理。
     */
    public int stateCode;

    /**
     * 结果对象
     */
    public Object retObj;

    public TaskResult(int _stateCode, Object _retObj) {
        stateCode = _stateCode;
        retObj = _retObj;
    }

    @Override
    public String toString() {
        return "stateCode=" + stateCode + ", retObj=" + retObj;
    }


}
