// Stand-in for the AMap 2D map SDK, which is not served: which controls the map shows (kept so code
// can read them back; shared code: stubs.standin.UiSettingsBase).
package com.amap.api.maps2d;

import stubs.standin.UiSettingsBase;

public final class UiSettings extends UiSettingsBase {
}
