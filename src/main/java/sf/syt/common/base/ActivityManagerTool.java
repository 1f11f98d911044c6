/*
 * Keeps the list of activities the app has opened, so they can be finished together or all but one
 * kind. pushActivity adds each new screen. When the new screen's class is in excludedClasses,
 * pushActivity first finishes and drops the non-excluded entries and then removes an earlier entry
 * of the same class. exitApp finishes everything and ends the process; clearActivities does the
 * same without exiting.
 */
package sf.syt.common.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ActivityManagerTool extends Application
{

	private List<Activity> activities = new LinkedList<Activity>();
	// 排除类
	public static List<Class<?>> excludedClasses = new LinkedList<Class<?>>();

	public void exitApp()
	{
		
		for (Activity activity : activities)
		{
			if (activity == null)
				continue;
			activity.finish();
		}
		// Ends the process once every tracked activity has been asked to finish.
		System.exit(0);

	}
	/**
	 * 关闭除了某个Activity之外的其他所有Activity
	 * @param exceprionActivity
	 */
	public void finishAllExcept(Class<?> exceprionActivity){
		
		// The class must match exactly, so subclasses are finished too. Finished entries stay in
		// the list.
		for(Activity activity:activities){
			if(activity.getClass().equals(exceprionActivity)){
				
			}else{
				activity.finish();
			}
		}
		
		
	}

	/**
	 * A field rather than a local, so a match recorded in one call is acted on when an add
	 * succeeds.
	 */
	private boolean duplicateFound = false;

	public boolean pushActivity(Activity activity)
	{
		int duplicatePosition = 0;
		if (isExcluded(activity))
		{
			for (int i = 0; i < activities.size() - 1; i++)
			{
				if (!isExcluded(activities.get(i)))
				{
					removeActivity(activities.get(i));
					// Stepping back keeps the index on the element that slid into the removed
					// slot.
					i--;
				}
				if(i>0){
					if(activities.get(i).getClass().equals(activity.getClass())){
						duplicateFound = true;
						duplicatePosition = i;
					}
				}
			}
		}
		boolean result = false;
		if (activities.add(activity))
		{
			if(duplicateFound){
				duplicateFound = false;
				activities.remove(duplicatePosition);
			}
			result = true;
		}
		
		return result;
	}

	public void removeActivity(Activity activity)
	{

		if (activity != null)
		{
			activity.finish();
			activities.remove(activity);
		}

	}

	public boolean isExcluded(Activity activity)
	{
		boolean result = false;
		for (int i = 0; i < excludedClasses.size(); i++)
		{
			if (activity.getClass() == excludedClasses.get(i))
			{
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * Finishes every tracked activity and forgets them all, without ending the process.
	 */
	public void clearActivities()
	{
		// Iterates over a copy, so the list can change during the loop without breaking it.
		for (Activity activity : new LinkedList<Activity>(activities))
		{
			if (activity != null && !activity.isFinishing())
			{
				activity.finish();
			}
		}
		activities.clear();
	}

}
