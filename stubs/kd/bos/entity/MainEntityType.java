// Host stand-in.
package kd.bos.entity;

public record MainEntityType(String name) {

    public String getName() {
        return name;
    }
}
