/*
 * Holds a project's name and frame id, readable only through getters.
 */
package info.rsr.avrs.common;

public class Project {

    private String name;
    private String frameId;

    public String getName() {
        return name;
    }

    public String getFrameId() {
        return frameId;
    }
}
