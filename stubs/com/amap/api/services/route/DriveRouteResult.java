// Stand-in for the AMap search SDK, which is not served: the type of a route answer the app's listener
// takes; only walks are planned here, so none is ever made.
package com.amap.api.services.route;

public class DriveRouteResult {
}
