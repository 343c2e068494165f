/*
 * Holds one user or message record as plain String fields, filled by the XML resolvers through the
 * no-arg constructor and setters. Each resolver fills only the fields its response carries and
 * leaves the rest null. Some resolvers reuse fields for other data: the friend-list parser puts
 * its list section into Id, and the message parser puts Type into IdNumber and Info into IsLine.
 * No setter parses or checks its value, so numbers, flags and coordinates stay as the raw element
 * text.
 */
package privirio.yuyin.personals.bean;

public class FriendBean {

	/**
	 * Set only from the rId element of a general RESPONSE.
	 */
	private String rId;
	private String RequestCcode;
	/**
	 * Normally the user's number. To_message_resolve stores the message Type text here instead, so
	 * what it means depends on which parser built the bean.
	 */
	private String IdNumber;
	private String HeadImag;
	private String SName;
	private String Sex;
	private String Year;
	private String Mobile;
	private String Birthday;
	private String Province;
	private String City;
	private String BloodType;
	private String Professional;
	private String Objective;
	private String Marriage;
	private String ShapeType;
	private String Appearance;
	private String Enjoy;
	private String Character;
	private String Introduction;	
	/**
	 * Takes the IsLine element in general and search responses, and the Info element text in
	 * message responses.
	 */
	private String IsLine;
	/**
	 * Set only by To_General_Resolve. The long constructor does not take it, so beans built that
	 * way start with a null Flag.
	 */
	private String Flag;
	private String NickName;
	/**
	 * No shown parser sets Longitude or Latitude on a bean, because To_General_Resolve writes
	 * those elements to Properties.f_lon and f_lat instead.
	 */
	private String Longitude;
	private String Latitude;
	
	
	private String Sign;
	/**
	 * To_FriendList_resolve puts its section code here: "1" for FriendList, "2" for StrangerList,
	 * "3" for BackList. To_message_resolve puts the IdNumber element here.
	 */
	private String Id;
	/**
	 * To_message_resolve fills this from the SendName element.
	 */
	private String UserName;
	private String SentTime;
	private String Content;
	
	//距离Distance
	private String Distance;
	/**
	 * Filled from the PassWord element of a general RESPONSE.
	 */
	private String password;
	
	private String Address;
	
	/**
	 * To_FriendList_resolve sets "1" for an OnLineUser record and "2" for a UserList record.
	 */
	private String online;
	/**
	 * Not set by the shown parsers. The search parser keeps its Amount in To_Search_resolve.amount
	 * instead.
	 */
	private String amount;
	private String Balance;
	
	private String AcceptName;
	private String Time;
	
	

	/**
	 * The parsers build every bean with this constructor and then fill only the elements they
	 * find.
	 */
	public FriendBean() {
		super();
	}
	
	

	

	/**
	 * All 29 parameters are Strings, so passing them in the wrong order still compiles and
	 * silently swaps fields. Flag, NickName, Longitude, Latitude, Address, online, amount,
	 * AcceptName and Time are not parameters and start as null.
	 */
	public FriendBean(String rId, String requestCcode, String idNumber,
			String headImag, String sName, String sex, String year,
			String mobile, String birthday, String province, String city,
			String bloodType, String professional, String objective,
			String marriage, String shapeType, String appearance, String enjoy,
			String character, String introduction, String isLine,
			String sign, String id,
			 String userName, String sentTime, String content,String Distance,String password,String Balance) {
		super();
		this.rId = rId;
		RequestCcode = requestCcode;
		IdNumber = idNumber;
		HeadImag = headImag;
		SName = sName;
		Sex = sex;
		Year = year;
		Mobile = mobile;
		Birthday = birthday;
		Province = province;
		City = city;
		BloodType = bloodType;
		Professional = professional;
		Objective = objective;
		Marriage = marriage;
		ShapeType = shapeType;
		Appearance = appearance;
		Enjoy = enjoy;
		Character = character;
		Introduction = introduction;
		IsLine = isLine;
		Sign = sign;
		Id = id;
		UserName = userName;
		SentTime = sentTime;
		Content = content;
		this.Distance=Distance;
		this.password=password;
		this.Balance=Balance;
		
	}

	

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}



	public String getPassword() {
		return password;
	}



	public String getOnline() {
		return online;
	}



	public void setOnline(String online) {
		this.online = online;
	}



	public String getAmount() {
		return amount;
	}



	public void setAmount(String amount) {
		this.amount = amount;
	}



	public String getAddress() {
		return Address;
	}



	public void setAddress(String address) {
		Address = address;
	}



	public void setPassword(String password) {
		this.password = password;
	}



	public String getDistance() {
		return Distance;
	}



	public void setDistance(String distance) {
		Distance = distance;
	}



	public String getAcceptName() {
		return AcceptName;
	}



	public void setAcceptName(String acceptName) {
		AcceptName = acceptName;
	}



	public String getTime() {
		return Time;
	}



	public void setTime(String time) {
		Time = time;
	}



	public String getSign() {
		return Sign;
	}



	public void setSign(String sign) {
		Sign = sign;
	}



	public String getId() {
		return Id;
	}



	public void setId(String id) {
		Id = id;
	}



	public String getUserName() {
		return UserName;
	}



	public void setUserName(String userName) {
		UserName = userName;
	}



	public String getSentTime() {
		return SentTime;
	}



	public void setSentTime(String sentTime) {
		SentTime = sentTime;
	}



	public String getContent() {
		return Content;
	}



	public void setContent(String content) {
		Content = content;
	}



	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getRequestCcode() {
		return RequestCcode;
	}

	public void setRequestCcode(String requestCcode) {
		RequestCcode = requestCcode;
	}

	public String getIdNumber() {
		return IdNumber;
	}

	public void setIdNumber(String idNumber) {
		IdNumber = idNumber;
	}

	public String getHeadImag() {
		return HeadImag;
	}

	public void setHeadImag(String headImag) {
		HeadImag = headImag;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getBloodType() {
		return BloodType;
	}

	public void setBloodType(String bloodType) {
		BloodType = bloodType;
	}

	public String getProfessional() {
		return Professional;
	}

	public void setProfessional(String professional) {
		Professional = professional;
	}

	public String getObjective() {
		return Objective;
	}

	public void setObjective(String objective) {
		Objective = objective;
	}

	public String getMarriage() {
		return Marriage;
	}

	public void setMarriage(String marriage) {
		Marriage = marriage;
	}

	public String getShapeType() {
		return ShapeType;
	}

	public void setShapeType(String shapeType) {
		ShapeType = shapeType;
	}

	public String getAppearance() {
		return Appearance;
	}

	public void setAppearance(String appearance) {
		Appearance = appearance;
	}

	public String getEnjoy() {
		return Enjoy;
	}

	public void setEnjoy(String enjoy) {
		Enjoy = enjoy;
	}

	public String getCharacter() {
		return Character;
	}

	public void setCharacter(String character) {
		Character = character;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getIsLine() {
		return IsLine;
	}

	public void setIsLine(String isLine) {
		IsLine = isLine;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	

}
