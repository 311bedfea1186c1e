// Stand-in for the game's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        float destroyTime;
        boolean canOcclude = true;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** strength */
        public Properties m_60978_(float destroyTime) {
            // This stub sets only destroyTime, while the game's strength also sets explosion
            // resistance to the same value.
            this.destroyTime = destroyTime;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }
    }
}
