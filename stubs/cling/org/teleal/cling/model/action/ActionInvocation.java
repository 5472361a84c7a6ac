// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teleal.cling.model.meta.Service;

/** One call of an action: its arguments in, its results out, or its failure. */
public class ActionInvocation {
    private final Service service;
    private final String actionName;
    private final Map<String, Object> input = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> output = new ConcurrentHashMap<String, Object>();
    private volatile ActionException failure;

    public ActionInvocation(Service service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public void setInput(String name, Object value) {
        if (value != null) {
            input.put(name, value);
        }
    }

    public Object getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        if (value != null) {
            output.put(name, value);
        }
    }

    public Object getOutput(String name) {
        return output.get(name);
    }

    public ActionException getFailure() {
        return failure;
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }
}
