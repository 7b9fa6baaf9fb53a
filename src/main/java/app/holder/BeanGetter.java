/*
 * Keeps a UserGradeTrainingBean in a private field that callers read through getBean.
 */
package app.holder;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

public class BeanGetter {

    private UserGradeTrainingBean bean;

    public BeanGetter(){
    }

    public UserGradeTrainingBean getBean(){
        return bean;
    }
}
