// Stand-in for the missing shared.lib.core.StateHolder. AdsManager only creates an
// Entry and sets its flag; the Entry stores the flag and nothing else happens.
package shared.lib.core;

public class StateHolder {

    public static class Entry {

        private boolean flag;

        public Entry setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }
    }
}
