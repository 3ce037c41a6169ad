package common.selectBeans;

/** A wizard step that names itself: a page compares its name with the posted doit to see that the step was just chosen. */
public interface ISelectBeanAdapter extends ISelectBean {
    String getSelectBeanString();
}
