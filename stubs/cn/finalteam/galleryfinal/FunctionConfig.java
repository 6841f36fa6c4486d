/*
 * Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal.FunctionConfig), which no
 * registry here serves: the photos already chosen (ticked when the gallery opens) and the most
 * that may be ticked. The gallery here has no camera cell and no preview, so those two setters
 * have nothing to set.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {

    final List<PhotoInfo> selected;
    final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        selected = new ArrayList<>(builder.selected);
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    public static class Builder {

        private List<PhotoInfo> selected = new ArrayList<>();
        private int mutiSelectMaxSize;

        public Builder setSelected(List<PhotoInfo> selected) {
            if (selected != null) {
                this.selected = selected;
            }
            return this;
        }

        /**
         * 0 or less: no limit.
         */
        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
