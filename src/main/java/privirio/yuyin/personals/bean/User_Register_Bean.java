package privirio.yuyin.personals.bean;

/**
 * Element type of Properties.user_regist (registration and password change); no fields are read.
 */
public class User_Register_Bean {
}
