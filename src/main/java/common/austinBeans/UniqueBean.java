package common.austinBeans;

import com.ibm.ccd.element.interfaces.IUnique;

/** An object known by its id, kept for a wizard. */
public class UniqueBean implements java.io.Serializable {
    private IUnique bean;

    public UniqueBean(IUnique bean) {
        this.bean = bean;
    }

    public IUnique getBean() { return bean; }
    public void setBean(IUnique bean) { this.bean = bean; }
}
