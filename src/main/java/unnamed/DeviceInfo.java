/*
 * Immutable value object that describes a device by architecture, model, core count, RAM, disk
 * space, simulator flag, state, manufacturer and model class. equals, hashCode and toString all
 * cover the same nine fields, so two instances built from the same values are interchangeable as
 * map keys. model, manufacturer and modelClass must not be null, because equals and hashCode call
 * methods on them.
 */
package unnamed;

public final class DeviceInfo extends DeviceSpec {
    public final int arch;
    public final int cores;
    public final long diskSpace;
    public final String manufacturer;
    public final String model;
    public final String modelClass;
    public final long ram;
    public final boolean simulator;
    public final int state;

    public DeviceInfo(int arch, String model, int cores, long ram, long diskSpace, boolean simulator, int state, String manufacturer, String modelClass) {
        this.arch = arch;
        this.model = model;
        this.cores = cores;
        this.ram = ram;
        this.diskSpace = diskSpace;
        this.simulator = simulator;
        this.state = state;
        this.manufacturer = manufacturer;
        this.modelClass = modelClass;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-cuts to true; otherwise all nine fields must match, with the strings
        // compared by equals and the numbers by ==.
        if (other != this) {
            if (other instanceof DeviceSpec) {
                DeviceInfo spec = (DeviceInfo) ((DeviceSpec) other);
                if (this.arch == spec.arch && this.model.equals(spec.model) && this.cores == spec.cores && this.ram == spec.ram && this.diskSpace == spec.diskSpace && this.simulator == spec.simulator && this.state == spec.state && this.manufacturer.equals(spec.manufacturer) && this.modelClass.equals(spec.modelClass)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.ram;
        long j2 = this.diskSpace;
        // Each field is XORed in and multiplied by 1000003 in turn. Longs fold their high half
        // into the low half, so a RAM of 2^32 + 5 contributes 1 ^ 5 = 4, and the boolean
        // contributes 1231 for true or 1237 for false, as Boolean.hashCode does.
        return ((((((((((((((((this.arch ^ 1000003) * 1000003) ^ this.model.hashCode()) * 1000003) ^ this.cores) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ (this.simulator ? 1231 : 1237)) * 1000003) ^ this.state) * 1000003) ^ this.manufacturer.hashCode()) * 1000003) ^ this.modelClass.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text of the form Device{arch=…, model=…, …, modelClass=…}, with fields in
        // constructor order except that model comes right after arch.
        StringBuilder sb = new StringBuilder("Device{arch=");
        sb.append(this.arch);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", cores=");
        sb.append(this.cores);
        sb.append(", ram=");
        sb.append(this.ram);
        sb.append(", diskSpace=");
        sb.append(this.diskSpace);
        sb.append(", simulator=");
        sb.append(this.simulator);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", modelClass=");
        return TextBuilders.finish(sb, this.modelClass, "}");
    }
}
