package com.se.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.se.core.data.SeDataSource;
import com.se.core.data.SeDataSources;
import com.se.core.data.SeDatasetVector;
import com.se.core.data.SeDatasets;
import com.se.core.data.SeFieldInfos;
import com.se.core.data.SeLayers;
import com.se.core.data.SeStyle;
import com.se.core.data.SeThemeLabel;
import com.se.core.data.SeThemeRange;
import com.se.core.data.SeVectorLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class WorkspaceTest {

    private MapHost host;
    private SMap map;

    @Before
    public void setUp() throws Exception {
        host = new MapHost().open();
        map = host.map;
    }

    @After
    public void tearDown() {
        map.onDestroy();
    }

    /**
     * Returns the layer names in the order getLayers iterates them, which the move assertions
     * compare against.
     */
    private List<String> layerNames() {
        List<String> names = new ArrayList<String>();
        for (SeVectorLayer layer : map.getLayers()) {
            names.add(layer.getName());
        }
        return names;
    }

    @Test
    public void workspaceAndItsMaps() throws Exception {
        assertEquals(Collections.singletonList("workspace"), map.queryAllWorkSpaceName("127.0.0.1", 8090));
        assertEquals("map", map.getMapName());
        assertTrue(map.createMap("plan"));
        // A second map with the same name is refused, so the count is 2: "map", and "plan" at
        // index 1.
        assertFalse(map.createMap("plan"));
        assertEquals(2, map.getCurrentWorkSpaceMapCount());
        assertEquals("plan", map.getCurrentWorkSpaceAllMaps().get(1).getName());
        assertTrue(map.openMap("plan"));
        assertEquals("plan", map.getMapName());
        assertTrue(map.saveWorkspace());
        assertTrue(map.closeMap());
        assertFalse(map.hasOpenedMap());
        // After closeMap no map is open and the map name is null.
        assertNull(map.getMapName());

        map.changeWorkSpace("127.0.0.1", 8090, "other");
        // load() rather than open() is used here, because open() would call initServer again with
        // the settings' workspace name and undo the change.
        host.load();
        assertEquals("map", map.getMapName());
        assertEquals(Collections.singletonList("other"), map.queryAllWorkSpaceName("127.0.0.1", 8090));
    }

    @Test
    public void layersMoveHideStyleAndGo() {
        assertEquals(Arrays.asList("lake@world", "river@world", "city@world"), layerNames());
        SeLayers layers = map.getLayers();
        // moveToBottom(2) brings city to index 0; moveUp(0) then puts it at index 1, and
        // moveToTop(1) puts it last, which restores the first order.
        assertTrue(layers.moveToBottom(2));
        assertEquals(Arrays.asList("city@world", "lake@world", "river@world"), layerNames());
        assertTrue(layers.moveUp(0));
        assertTrue(layers.moveToTop(1));
        assertEquals(Arrays.asList("lake@world", "river@world", "city@world"), layerNames());
        // Deleting by name and adding the dataset again appends river at the end; a second add of
        // the same dataset returns false.
        assertTrue(map.deleteLayer("river@world"));
        assertTrue(map.addDataSetToMap("world", "river", true));
        assertFalse(map.addDataSetToMap("world", "river", true));
        assertEquals(Arrays.asList("lake@world", "city@world", "river@world"), layerNames());
        // Deleting index 2 removes river again, leaving lake and city.
        assertTrue(map.deleteLayer(2));
        assertEquals(2, map.getLayerCount());

        SeVectorLayer city = map.getLayerAtIndex(1);
        assertEquals(1, city.getType());
        city.setVisible(false);
        city.setMaxScale(5000);
        SeStyle style = new SeStyle();
        style.setPenColor(0x123456);
        assertTrue(city.setStyle(style));
        // The layer is fetched again, so the checks read the settings back through the map rather
        // than from the object that was changed.
        city = map.getLayerAtIndex(1);
        assertFalse(city.getVisible());
        assertEquals(5000, city.getMaxScale(), 0);
        // The pen colour was set without alpha and comes back with full alpha, as 0xff123456.
        assertEquals(0xff123456, city.getStyle().getPenColor());
        // The checks expect hidePolygonLayer to hide the layer at index 0, lake, and
        // showPolygonLayer to show it again.
        map.hidePolygonLayer();
        assertFalse(map.getLayerAtIndex(0).getVisible());
        map.showPolygonLayer();
        assertTrue(map.getLayerAtIndex(0).getVisible());
    }

    @Test
    public void datasourcesDatasetsFieldsThemesAndAvoidance() {
        SeDataSources all = map.queryAllDataSource();
        assertEquals(1, all.size());
        SeDataSource source = all.get(0);
        assertEquals("world", source.getAlias());
        // getDatasources returns null until openDataSource succeeds, even though
        // queryAllDataSource already lists the source.
        assertNull(map.getDatasources());
        assertTrue(map.openDataSource("world", source.getID()));
        assertEquals("world", map.getDatasources().get(0).getAlias());
        SeDatasets datasets = source.getDatasets();
        assertEquals(3, datasets.size());
        assertEquals(2, datasets.getDataSetByName("river").getType());
        SeFieldInfos fields = ((SeDatasetVector) datasets.getDataSetByName("city")).getFieldInfos();
        assertEquals("NAME", fields.get(1).getName());

        SeThemeLabel label = new SeThemeLabel();
        label.setFieldName("NAME");
        assertTrue(map.setLabelThematicMap("city@world", label));
        assertTrue(map.deleteLabelThematicMap("city@world"));
        // The second delete of the same label theme finds nothing and returns false.
        assertFalse(map.deleteLabelThematicMap("city@world"));
        SeThemeRange range = new SeThemeRange();
        range.setFieldName("ID");
        assertTrue(map.setRangeThematicMap("city@world", range));
        assertTrue(map.deleteRangeThematicMap("city@world"));

        // Each switch is set and then read back, and label avoidance is turned off again to show
        // that the getter follows the last set.
        map.setSymbolAvoid(true);
        map.setLabelAvoid(true);
        assertTrue(map.getSymbolAvoid());
        assertTrue(map.getLabelAvoid());
        map.setLabelAvoid(false);
        assertFalse(map.getLabelAvoid());
        map.enableLocalMapData(true);
        assertTrue(map.hasLocalMapActive());
        map.enableLocalMapData(false);
        assertFalse(map.hasLocalMapActive());
        map.setUseFileService(true);
        assertTrue(map.isUseFileService());
    }
}
