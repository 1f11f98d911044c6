package sf.syt.common.bean;

import java.io.Serializable;

/**
 * A country the user can pick: its code ("CN", "HK", ...) and display name.
 */
public class AreaCountry implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public AreaCountry()
	{
	}

	public AreaCountry(String code, String name)
	{
		this.code = code;
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
