/*
 * Wraps a list of ReturnNewTaskVO entries. The field is null until the setter runs, and the setter
 * keeps the given list reference.
 */
package cn.com.fenrimex.estar.android.bean;

import java.util.List;

public class ReturnNewTaskListVO extends DataVO {
    private  List<ReturnNewTaskVO> ReturnNewTaskList;

    public List<ReturnNewTaskVO> getReturnNewTaskList() {
        return ReturnNewTaskList;
    }

    public void setReturnNewTaskList(List<ReturnNewTaskVO> returnNewTaskList) {
        ReturnNewTaskList = returnNewTaskList;
    }
}
