// Stand-in for the Google Play services maps SDK, which is not served: which controls the map shows (kept so code
// can read them back; shared code: stubs.standin.UiSettingsBase).
package com.google.android.gms.maps;

import stubs.standin.UiSettingsBase;

public final class UiSettings extends UiSettingsBase {
}
