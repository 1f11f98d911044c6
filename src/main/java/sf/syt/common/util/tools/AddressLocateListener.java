package sf.syt.common.util.tools;

/**
 * What an AddressLocator found, with the map service's result code (0 = found). onReverseLocate
 * gets the RegionBean of a position, onForwardLocate the GeocodeAddress of an address.
 */
public interface AddressLocateListener
{
	void onReverseLocate(int rCode, Object result);

	void onForwardLocate(int rCode, Object result);
}
